/*
 * Helpers shared by the home-screen tests. storeSettings registers settings with the rule's
 * backend, fetches them through the same repository calls the splash uses and saves them as JSON
 * under "settingsData". startHome runs a HomeActivity through its full lifecycle, and top returns
 * the newest fragment of a type once the main looper is idle. Tests call storeSettings before
 * startHome so the settings are in place when the activity starts.
 */
package app.myapps

import android.os.Looper
import android.view.View
import api.ApiResult
import api.RepositoryProvider
import app.repository.SplashRepository
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.obbenix.app.ui.activities.HomeActivity
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import prefs.PrefsHelper
import support.BackendRule

/** The stand-in serves [settings] for an app; they are fetched and stored as the splash stores them. */
fun BackendRule.storeSettings(settings: String) {
    backend.addApp("c1", "s1", JsonParser.parseString(settings).asJsonObject)
    val repository = SplashRepository(RepositoryProvider.getApiService(), null, null)
    val stored = runBlocking {
        // The master token for c1/s1 authorises the settings call. Any non-success result fails
        // the cast and so the test.
        val token = (repository.getMasterToken("c1", "s1") as ApiResult.Success).data.access_token
        (repository.getSettings(token) as ApiResult.Success).data
    }
    PrefsHelper.saveString(RuntimeEnvironment.getApplication(), Gson().toJson(stored), "settingsData")
}

fun startHome(): HomeActivity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()

inline fun <reified F> HomeActivity.top(): F {
    shadowOf(Looper.getMainLooper()).idle()
    // last() throws when no fragment of type F is attached, so a missing screen fails the test
    // here.
    return supportFragmentManager.fragments.filterIsInstance<F>().last()
}

fun View.tagged(tag: String): View? = findViewWithTag(tag)
