/*
 * Tests the admin app list shown by AuthActivity when it is not started from startup. setUp
 * registers admin apps in the rule's backend, keyed by admin token. Each test stores a token,
 * starts the activity and finds views by tag inside the single MyAppsFragment. Loading is
 * asynchronous, so rows are read only after awaitMain. Results of picking, continuing and logging
 * out are checked through the CMS_SHARED_PREFERENCES file, the encrypted prefs and the next
 * started activity.
 */
package app.myapps

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.browser.customtabs.CustomTabsIntent
import androidx.recyclerview.widget.RecyclerView
import app.base.utils.AMSUtils
import com.google.gson.JsonObject
import com.obbenix.app.MainActivity
import com.obbenix.app.MainApplication
import com.obbenix.app.network.APIData
import com.obbenix.app.ui.activities.AuthActivity
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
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
import support.BackendRule
import java.util.logging.Handler
import java.util.logging.LogRecord
import java.util.logging.Logger

/** My Apps, started from AuthActivity with FromStartUp=false and a stored admin token. */
@RunWith(RobolectricTestRunner::class)
class MyAppsTest {
    @get:Rule
    val rule = BackendRule()
    private val backend get() = rule.backend
    private val app get() = RuntimeEnvironment.getApplication() as MainApplication
    private val prefs get() = app.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
    private lateinit var activity: AuthActivity
    private lateinit var view: View

    @Before
    fun setUp() {
        // AppManager.apiKey and the APIData singleton are static. Resetting them keeps one test's
        // key and settings from carrying into the next.
        AppManager.apiKey = ""
        APIData.instance = null
        // "tok" owns two apps. "other" owns Gamma, which must never appear in tok's list.
        backend.addAdminApp("tok", "Alpha News", "c1", "s1")
        backend.addAdminApp("tok", "Beta Shop", "c2", "s2")
        backend.addAdminApp("other", "Gamma", "c3", "s3")
    }

    private fun start(token: String) {
        // commit writes synchronously, so the token is stored before the activity is built.
        app.encryptedSharedPrefs.prefs.edit().putString("admin_token", token).commit()
        val intent = Intent(app, AuthActivity::class.java).putExtra("FromStartUp", false)
        activity = Robolectric.buildActivity(AuthActivity::class.java, intent).setup().get()
        // single() fails the test if there is no MyAppsFragment or more than one.
        view = activity.supportFragmentManager.fragments.filterIsInstance<MyAppsFragment>().single().requireView()
    }

    private fun v(tag: String): View = view.findViewWithTag(tag)
    private fun rows() = v("apps") as RecyclerView
    /**
     * Every row must be a TextView. Only the laid-out children are read, so this gives the visible
     * names, not the adapter's count.
     */
    private fun names() = (0 until rows().childCount).map { (rows().getChildAt(it) as TextView).text.toString() }
    private fun await(vararg expected: String) {
        // Waits for the expected names, then asserts again so that a timeout still reports the
        // actual list.
        rule.awaitMain { names() == expected.toList() }
        assertEquals(expected.toList(), names())
    }
    /**
     * nextStartedActivity consumes the intent, so each call yields the next start or null.
     */
    private fun started() = shadowOf(activity).nextStartedActivity

    @Test
    fun adminSearchesRefreshesAndPicksAnAppWhoseSettingsThenLoad() {
        backend.addApp("c2", "s2", JsonObject())
        val logged = mutableListOf<String>()
        // Collects every OkHttp log message so the test can check that neither the bearer token
        // nor a client secret is logged.
        Logger.getLogger(OkHttpClient::class.java.name).addHandler(object : Handler() {
            override fun publish(record: LogRecord) { logged += record.message }
            override fun flush() {}
            override fun close() {}
        })
        start("tok")
        await("Alpha News", "Beta Shop")
        assertTrue(logged.none { "Bearer tok" in it || "s2" in it }) // no token or secret in the log

        (v("search") as EditText).apply { setText("beta") }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        await("Beta Shop")
        // Added after the first load, so "Beta Two" can appear only if refresh fetches again, and
        // only with the "beta" filter still applied.
        backend.addAdminApp("tok", "Beta Two", "c4", "s4")
        v("refresh").performClick()
        await("Beta Shop", "Beta Two")

        // Picking a row stores that app's id and secret as the current client and starts
        // MainActivity.
        rows().getChildAt(0).performClick()
        assertEquals("c2", prefs.getString("client_id", null))
        assertEquals("s2", prefs.getString("client_secret", null))
        val main = started()
        assertEquals(MainActivity::class.java.name, main.component?.className)

        // Running the picked intent must load settings for c2. That is why c2 was registered with
        // settings at the start of the test.
        Robolectric.buildActivity(MainActivity::class.java, main).setup()
        rule.awaitMain { APIData.getInstance().getSettingsData(app)?._id == "c2" }
        assertEquals("c2", APIData.getInstance().getSettingsData(app)?._id)
    }

    @Test
    fun continueWithoutLoginVisitWebsiteAndLogout() {
        start("tok")
        await("Alpha News", "Beta Shop")

        v("continue").performClick()
        assertEquals(AMSConstants.AMS_DEFAULT_CID, prefs.getString("client_id", null))
        assertEquals(MainActivity::class.java.name, started().component?.className)
        // An app already picked is kept.
        AMSUtils.changeAppSettings(app, "c1", "s1")
        v("continue").performClick()
        assertEquals("c1", prefs.getString("client_id", null))
        assertEquals(MainActivity::class.java.name, started().component?.className)

        v("website").performClick()
        val web = started()
        assertEquals(Intent.ACTION_VIEW, web.action)
        assertEquals("https://app.example/", web.dataString)
        assertTrue(web.hasExtra(CustomTabsIntent.EXTRA_SESSION))

        v("logout").performClick()
        assertNull(app.encryptedSharedPrefs.prefs.getString("admin_token", null))
        assertEquals("0", prefs.getString("client_id", null))
        val restart = started()
        assertEquals(MainActivity::class.java.name, restart.component?.className)
        // The restart must use exactly these two flags, so MainActivity opens in a fresh task.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK, restart.flags)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun laterPagesLoadInListAndGridAndARefusedTokenListsNothing() {
        // Thirteen apps with 10 per page need a second request for page 2, which brings the last 3
        // items.
        for (i in 1..13) backend.addAdminApp("many", "App $i", "m$i", "x$i")
        start("many")
        val list = (v("apps") as RecyclerView).adapter!!
        rule.awaitMain { list.itemCount == 13 }
        assertEquals(13, list.itemCount)
        assertTrue(backend.requests().any { it.contains("page=2&per_page=10") })
        // Switching to grid must keep all 13 loaded items.
        v("grid").performClick()
        rule.awaitMain { rows().adapter!!.itemCount == 13 }
        assertEquals(13, rows().adapter!!.itemCount)

        // The request count before the second start lets the wait below know that the refused
        // token's request has been made.
        val sent = backend.requests().size
        AppManager.apiKey = ""
        start("nobody")
        rule.awaitMain { backend.requests().size > sent }
        // With no names given, await passes only when the list shows no rows at all.
        await()
    }
}
