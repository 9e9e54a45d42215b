/*
 * A JUnit rule that starts BackendStandIn on a free local port before each test and stops it
 * afterwards. Between those steps it points ApiSettings and AMSConstants at the server's URLs and
 * marks the device online. awaitMain lets tests wait for work posted to the main looper.
 */
package support

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import app.myapps.AMSConstants
import backend.BackendStandIn
import config.ApiSettings
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * Starts the backend stand-in, points the app's base URLs at it (through an environment name that
 * AMSUtils.switchEnvironment does not know) and gives the device a Wi-Fi network.
 */
class BackendRule : ExternalResource() {
    val backend = BackendStandIn()

    override fun before() {
        backend.start()
        ApiSettings.environment = "local"
        // baseUrl() reads the server's port, so these calls must come after start().
        ApiSettings.customApiBaseUrl = backend.baseUrl()
        ApiSettings.adminApiBaseUrl = backend.baseUrl()
        ApiSettings.appSiteUrl = backend.siteUrl()
        AMSConstants.BE2_BASEURL = backend.adminUrl()
        setOnline(true)
    }

    override fun after() = backend.stop()

    /** Online: the active network has Wi-Fi; offline: it has no transport. */
    fun setOnline(online: Boolean) {
        val manager = RuntimeEnvironment.getApplication()
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = ShadowNetworkCapabilities.newInstance()
        if (online) shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        // Replaces the capabilities of the current active network; in the offline case that
        // network stays but has no transport.
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
    }

    /** Runs the main looper until [done] holds (view-model scopes resume there), 10 s at most. */
    fun awaitMain(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        // The 10 ms sleep gives other threads, such as the server's HTTP handlers, time to post
        // their results to the main looper.
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // One more idle after the wait, so work posted just as done became true, or at the time
        // limit, still runs.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
