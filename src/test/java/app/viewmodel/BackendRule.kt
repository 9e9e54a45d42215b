package app.viewmodel

import android.os.Looper
import backend.BackendStandIn
import com.google.crypto.tink.shaded.protobuf.i1_2
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf

/** Starts the backend stand-in and points the app's custom API base URL at it. */
class BackendRule : ExternalResource() {
    val backend = BackendStandIn()

    override fun before() {
        backend.start()
        i1_2.d = "local"
        i1_2.a = backend.baseUrl()
    }

    override fun after() = backend.stop()

    /** Runs the main looper until [done] holds (view-model scopes resume there). */
    fun awaitMain(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }
}
