/*
 * Runs the case-numbered runnables of the runnables package directly under Robolectric. Each test
 * builds the object a runnable acts on, runs the runnable with a case number and checks the
 * visible effect on that object: a click listener, a queue, a provider set, a socket client's
 * state and executors, the fragment shown, observers, cache files or Room observers. BackendRule
 * starts BackendStandIn before every test, and the TemporaryFolder rule gives each test a fresh
 * directory. The closes and changes fields are filled by the objects that client() builds. JUnit
 * creates a new instance for every test method, so these lists start empty each time.
 */
package runnables

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.room.c_2
import androidx.room.e_2
import app.myapps.NoInternetFragment
import app.myapps.SplashFragment
import support.BackendRule
import com.obbenix.app.MainActivity
import com.obbenix.app.R
import com.pusher.client.connection.ConnectionEventListener
import com.pusher.client.connection.ConnectionState
import com.pusher.client.connection.ConnectionStateChange
import components.LazyProviderSet
import io.sentry.g0_2
import io.sentry.i3_2
import io.sentry.p3_2
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import util.ExecutorHolder
import views.ViewListener
import views.ViewTracker
import websocket.SocketWrapper
import websocket.WebSocketClient
import java.io.File
import java.util.concurrent.TimeUnit
import java.util.logging.Filter
import java.util.logging.Level

@RunWith(RobolectricTestRunner::class)
class RunnablesTest {
    /**
     * Before each test this starts BackendStandIn and marks the device online; after the test it
     * stops the server.
     */
    @get:Rule
    val backend = BackendRule()

    /**
     * A fresh directory for each test. sentryCacheCasesWriteOrRemoveTheirFiles uses it as the
     * cache directory and expects a runnable to delete it.
     */
    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun viewTrackerFiresSingleOrMultiClickThenResets() {
        val clicks = mutableListOf<String>()
        // The listener records which callback fired, so the order of the clicks can be checked at
        // the end.
        val tracker = ViewTracker().apply {
            listener = object : ViewListener {
                override fun onSingleClick(view: View) { clicks += "single" }
                override fun onMultiClick(view: View) { clicks += "multi" }
            }
        }
        // Counts 1, 2 and 0 are run in turn. The expected result is one "single" for 1, one
        // "multi" for 2 and nothing for 0, with the count back at 0 after every run.
        for (taps in listOf(1, 2, 0)) {
            tracker.count = taps
            // Case 1 with the tracker. The View needs the Robolectric application as its context.
            CacheWriteRunnable(1, tracker, View(RuntimeEnvironment.getApplication())).run()
            assertEquals(0, tracker.count)
        }
        assertEquals(listOf("single", "multi"), clicks)
    }

    @Test
    fun serialExecutorSchedulesTheNextCommandWhenOneThrows() {
        val pending = ArrayDeque<Runnable>()
        // SerialExecutor hands its work to this lambda, which only queues it, so the test decides
        // when each queued command runs.
        val serial = SerialExecutor { pending.addLast(it) }
        var ran = false
        serial.execute { throw IllegalStateException("boom") }
        serial.execute { ran = true }
        // Two execute calls leave only one entry queued: the second command waits inside
        // SerialExecutor until the first has run.
        assertEquals(1, pending.size)
        // The first command's exception reaches the caller. The next line still finds the second
        // command queued, so a command that throws does not stop the next one from being
        // scheduled.
        assertThrows(IllegalStateException::class.java) { pending.removeFirst().run() }
        pending.removeFirst().run()
        assertTrue(ran)
    }

    @Test
    fun lazyProviderIsQueuedUntilValuesExist() {
        val set = LazyProviderSet()
        var reads = 0
        // The provider counts its reads, so the test can tell whether it was called.
        val provider = inject.ValueProvider { reads++; "value" }
        // The set has no values yet, so case 1 is expected to store the provider in providers
        // without reading it.
        DispatchRunnable(1, set, provider).run()
        assertEquals(setOf(provider), set.providers)
        assertEquals(0, reads)
        // Once values exists, the same case reads the provider at once: "value" is added and reads
        // becomes exactly 1.
        set.values = mutableSetOf()
        DispatchRunnable(1, set, provider).run()
        assertEquals(setOf<Any>("value"), set.values)
        assertEquals(1, reads)
    }

    /**
     * The close codes passed to any socket built by client(), in call order.
     */
    private val closes = mutableListOf<Int>()
    /**
     * Each state change the client reports, as "previous>current".
     */
    private val changes = mutableListOf<String>()

    /**
     * Builds a WebSocketClient around a socket object that records close codes and refuses every
     * send. The client starts in the given state and has one listener that records every state
     * change.
     */
    private fun client(state: ConnectionState): WebSocketClient {
        val socket = object : WebSocket {
            override fun request() = TODO()
            override fun queueSize() = 0L
            override fun send(text: String) = false
            override fun send(bytes: ByteString) = false
            // Reports the close as started and keeps the code for the assertions.
            override fun close(code: Int, reason: String?): Boolean { closes += code; return true }
            override fun cancel() {}
        }
        // Each client gets its own ExecutorHolder, whose eventExecutor and timerExecutor the tests
        // inspect.
        return WebSocketClient(SocketWrapper(socket), ExecutorHolder()).apply {
            this.state = state
            listeners += object : ConnectionEventListener {
                override fun onConnectionStateChange(change: ConnectionStateChange) { changes += "${change.previousState}>${change.currentState}" }
                override fun onError(message: String, code: String?, e: Exception) {}
            }
        }
    }

    @Test
    fun disconnectingWebSocketMovesToDisconnectedAndShutsItsExecutorsOnce() {
        val client = client(ConnectionState.DISCONNECTING)
        // The executor is read before the runs, so this reference still names it after the
        // client's holder has been cleared.
        val events = client.executors.eventExecutor
        CleanupRunnable(client, 3).run()
        // A second run of the same case must add no second change, so case 3 acts only while the
        // state is DISCONNECTING.
        CleanupRunnable(client, 3).run()
        assertEquals(listOf("DISCONNECTING>DISCONNECTED"), changes)
        assertTrue(events.isShutdown)
        assertNull(client.executors.timerExecutor)

        // In the CONNECTED state, case 3 is expected to leave the state unchanged.
        val connected = client(ConnectionState.CONNECTED)
        CleanupRunnable(connected, 3).run()
        assertEquals(ConnectionState.CONNECTED, connected.state)
    }

    @Test
    fun pongTimeoutClosesTheSocketAndReportsIt() {
        val logged = mutableListOf<String>()
        // Level ALL lets every message reach the filter. The filter records the message and
        // returns false, so java.util.logging does not publish it.
        WebSocketClient.logger.level = Level.ALL
        WebSocketClient.logger.filter = Filter { logged += it.message; false }
        val client = client(ConnectionState.CONNECTED)
        // A listener is set so the test can see the timeout clear it.
        client.socket.listener = object : WebSocketListener() {}
        val events = client.executors.eventExecutor
        // Case 2 runs PongTimeoutTask. The expected effects are a cleared listener, one close with
        // code 1000, a "Pong timeout" log message and an executor that stops.
        DeferredActionRunnable(WebSocketClient.PongTimeoutTask(client), 2).run()
        // The logger is static and shared by every test, so the recording filter is removed
        // straight after the run.
        WebSocketClient.logger.filter = null
        assertNull(client.socket.listener)
        assertEquals(listOf(1000), closes)
        assertTrue(logged.any { "Pong timeout" in it })
        // Waiting up to 5 s for termination lets work still queued on the event executor finish
        // before changes is checked.
        assertTrue(events.awaitTermination(5, TimeUnit.SECONDS))
        assertEquals(listOf("CONNECTED>DISCONNECTING", "DISCONNECTING>DISCONNECTED"), changes)
    }

    @Test
    fun splashTimeoutsShowTheErrorScreen() {
        // A MainActivity set up by Robolectric supplies the fragment manager and the
        // R.id.container view that the error screen goes into.
        val fragments = Robolectric.buildActivity(MainActivity::class.java).setup().get().supportFragmentManager
        var shown: Fragment? = null
        // Case 2 of CallbackRunnable and case 2 of CleanupRunnable are tried in turn, each on a
        // new SplashFragment.
        for (runnable in listOf<(SplashFragment) -> Runnable>({ CallbackRunnable(it, 2) }, { CleanupRunnable(it, 2) })) {
            val splash = SplashFragment()
            // The fragment is added without a container and capped at CREATED, so it is attached
            // but never started or shown.
            fragments.beginTransaction().add(splash, null).setMaxLifecycle(splash, Lifecycle.State.CREATED).commitNow()
            runnable(splash).run()
            // Runs any transaction the runnable committed, so the lookup below sees its result.
            fragments.executePendingTransactions()
            val screen = fragments.findFragmentById(R.id.container)
            // Each runnable must put a NoInternetFragment in the container, and a different
            // instance from the one shown before.
            assertTrue(screen is NoInternetFragment && screen !== shown)
            shown = screen
        }
    }

    @Test
    fun optionsObserversGetTheSixValuesInOrder() {
        val options = i3_2().apply {
            release = "1.0"; proguardUuid = "u-1"; sdkVersion = "sdk"; dist = "7"; environment = "prod"; tags = mapOf("a" to "b")
        }
        // There are two observers, each with its own list, so the test checks that every
        // registered observer is called and not only the first.
        val seen = List(2) { mutableListOf<Any?>() }
        for (values in seen) options.optionsObservers += object : g0_2 {
            override fun f(release: String?) { values += release }
            override fun e(proguardUuid: String?) { values += proguardUuid }
            override fun b(sdkVersion: String?) { values += sdkVersion }
            override fun c(dist: String?) { values += dist }
            override fun d(environment: String?) { values += environment }
            override fun a(tags: Map<String, String>?) { values += tags }
        }
        // Case 1 is expected to give every observer the six values in this order: release,
        // proguardUuid, sdkVersion, dist, environment, tags.
        ObserverRunnable(options, 1).run()
        for (values in seen) assertEquals(listOf("1.0", "u-1", "sdk", "7", "prod", mapOf("a" to "b")), values)
    }

    @Test
    fun sentryCacheCasesWriteOrRemoveTheirFiles() {
        // All cache files go under the temporary folder, so their paths below are known.
        val options = i3_2().apply { cacheDirPath = folder.root.path }
        val scope = io.sentry.cache.h(options)
        val cache = io.sentry.cache.g_2(options)
        val trace = File(folder.root, ".scope-cache/trace.json")
        val environment = File(folder.root, ".options-cache/environment.json")
        val uuid = File(folder.root, ".options-cache/proguard-uuid.json")

        // With non-null values, case 3 writes the trace file, case 2 the environment file and case
        // 4 the proguard-uuid file. The files hold the values as JSON strings, quotes included.
        CacheWriteRunnable(3, scope, p3_2()).run()
        MultiActionRunnable(2, cache, "prod").run()
        DispatchRunnable(4, cache, "u-1").run()
        assertTrue(trace.exists())
        assertEquals("\"prod\"", environment.readText())
        assertEquals("\"u-1\"", uuid.readText())

        // The same cases given null are expected to remove their files rather than write null into
        // them.
        CacheWriteRunnable(3, scope, null).run()
        MultiActionRunnable(2, cache, null).run()
        DispatchRunnable(4, cache, null).run()
        assertFalse(trace.exists() || environment.exists() || uuid.exists())
        // Case 4 with an array of files removes them. Here the array is the temporary folder,
        // which must be gone afterwards.
        CleanupRunnable(arrayOf(folder.root), 4).run()
        assertFalse(folder.root.exists())
    }

    @Test
    fun roomCasesNotifyOtherObserversWithACopyOfTheTables() {
        val tracker = c_2()
        val notified = mutableListOf<Pair<String, Array<String>>>()
        // Only other is added to the tracker. own is only assigned to the client as its e.
        val own = object : e_2.a() { override fun onInvalidated(tables: Array<String>) { notified += "own" to tables } }
        val other = object : c_2.c_3() { override fun onInvalidated(tables: Array<String>) { notified += "other" to tables } }
        tracker.a(other)
        // The service answers client id 7 for the name "db" and 0 for any other name. So d becomes
        // 7 only if the client registers under its own name a.
        val client = e_2("db", tracker).apply { f = androidx.room.b_2 { _, name -> if (name == "db") 7 else 0 } }
        // While e is still null, case 0 fails with UninitializedPropertyAccessException, so it
        // needs the client's own observer set first.
        assertThrows(UninitializedPropertyAccessException::class.java) { DeferredActionRunnable(client, 0).run() }
        client.e = own
        // Case 0 registers with the service f and stores the id it returns in d.
        DeferredActionRunnable(client, 0).run()
        assertEquals(7, client.d)

        val tables = arrayOf("users")
        // Case 0 is expected to pass the tables to the tracker's other observer as an equal array
        // but a different instance. A change made by one holder then does not reach the other.
        MultiActionRunnable(0, client, tables).run()
        assertEquals(listOf("other"), notified.map { it.first })
        assertNotSame(tables, notified[0].second)
        assertArrayEquals(tables, notified[0].second)
    }
}
