/*
 * Covers two ways the app receives messages: Firebase messages handled by CustomFirebaseService,
 * and events on a per-device channel of the local pusher, which LoginService and WorkerClass
 * subscribe to. Before each test the notification handler and client credentials are reset, the
 * pusher is started, and PusherSettings point at its port without TLS. ANDROID_ID is set so that
 * the device channel name ends with dev42. A notification stores the item to open in
 * AMSUtils.notificationHandler, which HomeActivity reads and clears when it starts. A channel
 * event carrying both client_id and client_secret replaces the stored credentials and starts
 * MainActivity.
 */
package com.obbenix.app.services

import android.app.NotificationManager
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import androidx.work.Data
import androidx.work.DelegatingWorkerFactory
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import app.base.utils.AMSUtils
import app.myapps.HomeChatFragment
import config.ApiSettings
import com.google.firebase.messaging.RemoteMessage
import com.obbenix.app.MainActivity
import com.obbenix.app.network.APIData
import com.obbenix.app.network.models.NotificationHandler
import com.obbenix.app.ui.activities.HomeActivity
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import prefs.PrefsHelper
import pusher.PusherStandIn
import support.BackendRule
import java.util.UUID
import java.util.concurrent.Executor

@RunWith(RobolectricTestRunner::class)
class PushAndChannelTest {
    @get:Rule
    val rule = BackendRule()
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each read sees the shadow of the current notification manager.
     */
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java))
    private val pusher = PusherStandIn()

    @Before
    fun setUp() {
        AMSUtils.notificationHandler = NotificationHandler()
        ApiSettings.clientId = "1"; ApiSettings.clientSecret = "old"
        pusher.start()
        PusherSettings.host = "127.0.0.1"; PusherSettings.wsPort = pusher.port(); PusherSettings.useTLS = false
        // The device channel name is built from this id, as send below shows.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "dev42")
    }

    @After
    fun tearDown() = pusher.stop()

    /**
     * Calls onMessageReceived directly on a service set up by Robolectric, so no Firebase
     * connection is involved.
     */
    private fun receive(message: RemoteMessage) =
        Robolectric.setupService(CustomFirebaseService::class.java).onMessageReceived(message)

    @Test
    fun messagePostsNotificationWhoseTapOpensTheItem() {
        APIData.instance = null // no page loaded before the tap
        rule.backend.addPage("42", "Sale page", "publish", 0, null, "<p>Half price</p>")
        // The gcm.n.e flag and the gcm.notification keys give the message a notification part with
        // this title and body, while item_id and item_type travel as data.
        receive(RemoteMessage(Bundle().apply {
            putString("gcm.n.e", "1"); putString("gcm.notification.title", "Sale"); putString("gcm.notification.body", "Half price")
            putString("item_id", "42"); putString("item_type", "page")
        }))
        val posted = notifications.allNotifications.single()
        assertEquals("my_channel_01", posted.channelId)
        assertEquals("Sale", shadowOf(posted).contentTitle)
        assertEquals("Half price", shadowOf(posted).contentText)
        // The item to open is kept in the shared notification handler until a screen uses it.
        assertEquals("42", AMSUtils.notificationHandler.item_id)
        assertEquals("page", AMSUtils.notificationHandler.item_type)

        // The tap intent is read from the PendingIntent and must target HomeActivity.
        val tap = shadowOf(posted.contentIntent).savedIntent
        assertEquals(HomeActivity::class.java.name, tap.component?.className)
        // Starting HomeActivity with that intent opens the screen for page 42, which then loads
        // its title and HTML from the backend.
        val home = Robolectric.buildActivity(HomeActivity::class.java, tap).setup().get()
        val page = home.supportFragmentManager.fragments.filterIsInstance<HomeChatFragment>().single()
        assertEquals("42", page.requireArguments().getString("pageId"))
        rule.awaitMain { page.binding.titleBar.titleView.text.isNotEmpty() }
        assertEquals("Sale page", page.binding.titleBar.titleView.text.toString())
        assertEquals("<p>Half price</p>", shadowOf(page.binding.webView).lastLoadDataWithBaseURL.data)
        assertEquals("", AMSUtils.notificationHandler.item_id) // used once
    }

    @Test
    fun dataOnlyMessagePostsNothingAndWebUrlOpensCustomTab() {
        // A data-only message posts no notification.
        receive(RemoteMessage.Builder("to").setData(mapOf("title" to "x")).build())
        assertFalse(AMSUtils.isFirstLaunch) // no item keys: nothing to open
        // An item_id alone, without a notification part, still posts nothing.
        receive(RemoteMessage.Builder("to").setData(mapOf("item_id" to "42")).build())
        assertTrue(notifications.allNotifications.isEmpty())

        // A handler holding a web URL makes HomeActivity start an ACTION_VIEW intent for that URL
        // when it is created.
        AMSUtils.notificationHandler = NotificationHandler().apply { web_view_url = "https://example.com/sale" }
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val opened = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://example.com/sale", opened.dataString)
    }

    /**
     * Sends an event on the device channel and requires the trigger to return 1.
     */
    private fun send(data: String) = assertEquals(1, pusher.trigger("AppMySite_dev42", "App/Events/Senddatatoapp", data))

    @Test
    fun loginServiceListensOnDeviceChannelAndEventPicksTheApp() {
        // Creating and starting the service puts it in the foreground with a "Running..."
        // notification and subscribes it to the device channel.
        val controller = Robolectric.buildService(LoginService::class.java).create().startCommand(0, 1)
        val service = controller.get()
        val foreground = shadowOf(service).lastForegroundNotification
        assertEquals("Running...", shadowOf(foreground).contentText)
        // Subscribing happens over the websocket, so the test waits up to 10 seconds for it.
        assertTrue(pusher.awaitSubscribed("AppMySite_dev42", 10_000))

        send("""{"client_id":"6"}""") // no secret: ignored
        send("""{"client_id":"7","client_secret":"s3"}""")
        rule.awaitMain { ApiSettings.clientId == "7" } // events are handed to the main looper
        assertEquals("s3", ApiSettings.clientSecret)
        // The new credentials are also saved in preferences.
        assertEquals("7", PrefsHelper.getString(app, "client_id"))
        assertEquals("s3", PrefsHelper.getString(app, "client_secret"))
        // Exactly one MainActivity start is expected, because the ignored first event started
        // nothing.
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
        assertNull(shadowOf(app).nextStartedActivity)

        controller.startCommand(0, 2) // a restart replaces the connection; destroy closes it
        // Waiting for a second subscribe message shows that the restart opened a new connection.
        rule.awaitMain { pusher.received().count { "pusher:subscribe" in it } == 2 }
        controller.destroy()
        // After destroy, the pusher has no subscribed channels left.
        rule.awaitMain { pusher.subscribedChannels().isEmpty() }
        assertEquals(emptyList<String>(), pusher.subscribedChannels())
    }

    @Test
    fun workerSubscribesReturnsSuccessAndKeepsListening() {
        // Runs every task on the calling thread, so the worker's work happens inside doWork here.
        val direct = Executor { it.run() }
        // The two lambdas, for progress and foreground updates, throw if the worker calls them.
        val params = WorkerParameters(UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(),
            0, 0, direct, Dispatchers.Default, WorkManagerTaskExecutor(direct), DelegatingWorkerFactory(),
            { _, _, _ -> error("unused") }, { _, _, _ -> error("unused") })
        // doWork returns success at once, while the subscription it opened keeps delivering
        // events.
        assertEquals(ListenableWorker.Result.success(), WorkerClass(app, params).doWork())
        assertTrue(pusher.awaitSubscribed("AppMySite_dev42", 10_000))

        // As in the service test, an event with both fields updates the credentials and starts
        // MainActivity.
        send("""{"client_id":"8","client_secret":"s4"}""")
        rule.awaitMain { ApiSettings.clientId == "8" }
        assertEquals("s4", ApiSettings.clientSecret)
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }
}
