/*
 * Tests the start of a picked app from AuthActivity against the rule's backend: master token,
 * settings, language, favourites, login and the no-internet screen. Before each test, the client
 * id and secret are set in ApiSettings, and the master token, the APIData singleton and language
 * state are cleared. The default locale is also fixed to US. Screens are checked through the
 * fragment in R.id.container, stored state through the shared and encrypted preferences, and the
 * next activity through the activity's shadow.
 */
package app.myapps

import android.content.Context
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import api.RepositoryProvider
import config.ApiSettings
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.obbenix.app.MainActivity
import com.obbenix.app.MainApplication
import com.obbenix.app.R
import com.obbenix.app.databinding.FragmentAccountBinding
import com.obbenix.app.databinding.FragmentEmptyBinding
import com.obbenix.app.network.APIData
import com.obbenix.app.ui.activities.AuthActivity
import com.obbenix.app.ui.activities.HomeActivity
import kotlinx.coroutines.runBlocking
import localization.AppState
import localization.LanguagePrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import support.BackendRule
import java.time.Duration
import java.util.Locale

/** The start of a picked app (splash, language, favourites, login, no internet), from the launcher against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class SplashFlowTest {
    @get:Rule
    val rule = BackendRule()
    private val backend get() = rule.backend
    private val app get() = RuntimeEnvironment.getApplication() as MainApplication
    private val prefs get() = app.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
    private val masterToken get() = app.encryptedSharedPrefs.prefs.getString("masterToken", "")

    @Before
    fun pickApp() {
        // These values are static and outlive a single test, so they are reset here. An empty
        // master token means none is set in ApiSettings at start.
        ApiSettings.clientId = "cid"; ApiSettings.clientSecret = "secret"; ApiSettings.masterToken = ""
        APIData.instance = null
        LanguagePrefs.currentLang = "0"
        AppState.isRtl = false
        Locale.setDefault(Locale.US)
    }

    /**
     * Registers the app under the same id and secret that pickApp sets, with the given settings
     * JSON.
     */
    private fun addApp(settings: String) = backend.addApp("cid", "secret", JsonParser.parseString(settings).asJsonObject)

    private fun start() = Robolectric.buildActivity(AuthActivity::class.java).setup().get()

    private inline fun <reified F> FragmentActivity.awaitScreen(): F {
        // Waits until the container holds an F, then returns it. The cast fails if another screen
        // has replaced it in between.
        rule.awaitMain { supportFragmentManager.findFragmentById(R.id.container) is F }
        return supportFragmentManager.findFragmentById(R.id.container) as F
    }

    /**
     * peek leaves the intent queued, so repeated calls report the same next activity.
     */
    private fun FragmentActivity.startedNext() = shadowOf(this).peekNextStartedActivity()?.component?.className

    @Test
    fun firstStartSavesTokenAndSettingsThenLandsAndOpensHome() {
        addApp("""{"general1":{"default_language":"en_US"}}""")
        val activity = start()
        activity.awaitScreen<LandingFragment>()
        // Only the length is checked, which shows that some token was stored.
        assertTrue(masterToken!!.length > 10)
        assertEquals("cid", JsonParser.parseString(prefs.getString("settingsData", "")).asJsonObject["_id"].asString)
        assertEquals(HomeActivity::class.java.name, activity.startedNext())
    }

    @Test
    fun failedForcedUpdateCheckAndAppOpenAdStillLand() {
        // Forced update plus an app-open ad: the update check fails here and is logged, yet the
        // flow still lands and stores the ad data.
        addApp("""{"general1":{"force_app_to_update_latest_version":"1"},
            "appMonetizationData":[{"adStatus":"active","type":"app_open","androidAdUnitId":"unit-1"}]}""")
        start().awaitScreen<LandingFragment>()
        assertTrue(ShadowLog.getLogsForTag("AppUpdate").any { it.msg == "Update check failed" })
        assertTrue(prefs.getString("app_monetization_data", "")!!.contains("unit-1"))
    }

    @Test
    fun settingsArrivingAfterTheSplashIsGoneDoNothing() {
        // The fragment is never attached, so openNextScreen must return without sending any
        // request.
        SplashFragment().openNextScreen() // detached: no view cleanup, update check or ads
        assertTrue(backend.requests().isEmpty())
    }

    @Test
    fun refusedStoredTokenIsRefreshedAndTheFlowGoesOn() {
        addApp("{}")
        start().awaitScreen<LandingFragment>()
        val old = masterToken
        // After the revoke the stored token is refused on the next start. A new token must then be
        // fetched through GET /api/app/init and the flow continue.
        backend.revokeMasterTokens()
        start().awaitScreen<LandingFragment>()
        assertTrue(backend.requests().contains("GET /api/app/init"))
        assertNotEquals(old, masterToken)
    }

    @Test
    fun withoutNetworkTheTokenIsAskedAgainAfterThreeSeconds() {
        addApp("{}")
        // Offline at start nothing is requested. The retry waits 3000 ms of main-looper time.
        rule.setOnline(false)
        val activity = start()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(backend.requests().isEmpty())
        rule.setOnline(true)
        // 2900 ms of looper time, plus a real 300 ms sleep for any background call, must still
        // send nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900))
        Thread.sleep(300)
        assertTrue(backend.requests().isEmpty())
        // The extra 100 ms reaches 3000 ms, so the retry runs and the flow lands.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        activity.awaitScreen<LandingFragment>()
    }

    @Test
    fun failingSettingsWithNoneStoredShowTheErrorScreen() {
        app.encryptedSharedPrefs.prefs.edit().putString("masterToken", "t").commit()
        // Port 1 on localhost is expected to refuse connections, so the settings call fails. With
        // a token but no settings stored, the error screen is shown.
        ApiSettings.customApiBaseUrl = "http://127.0.0.1:1/api/"
        start().awaitScreen<NoInternetFragment>()
    }

    @Test
    fun paidLanguageAddOnMakesDefaultLanguageArabicAndRtl() {
        addApp("""{"general1":{"default_language":"ar_SA","enable_language_selection":"1"}}""")
        val unpaid = start()
        unpaid.awaitScreen<LandingFragment>()
        // Without the paid add-on the default language is not applied: nothing is stored as
        // defaultLang and the layout stays LTR.
        assertEquals("", prefs.getString("defaultLang", ""))
        assertEquals(View.LAYOUT_DIRECTION_LTR, unpaid.window.decorView.layoutDirection)

        // Once the add-on is on, "ar_SA" is stored as "ar", the layout turns RTL and
        // AppState.isRtl is set.
        backend.setAddOn("cid", "language_support_feature", 1)
        val paid = start()
        paid.awaitScreen<LandingFragment>()
        assertEquals("ar", prefs.getString("defaultLang", ""))
        assertEquals(View.LAYOUT_DIRECTION_RTL, paid.window.decorView.layoutDirection)
        assertTrue(AppState.isRtl)
    }

    @Test
    fun loggedInUsersStoredFavouritesAreSentAndCleared() {
        addApp("{}")
        backend.addUser("5", "ann@example.com", "secret", "Ann", "Lee")
        val login = runBlocking { RepositoryProvider.getApiService().loginUser("ann@example.com", hashMapOf("password" to "secret")) }
        // Post 11 is already a favourite on the server before the app starts.
        runBlocking { RepositoryProvider.getApiService().addFavorites("Bearer ${login.access_token}", "", mapOf("post_ids" to listOf("11"))) }
        prefs.edit().putBoolean("isLoggedIn", true).putString("login_data", Gson().toJson(login))
            .putString("favoriteStatus", """{"10":true,"11":false}""").commit()
        // A 300 ms delay plus the sleep below makes the response ready but undelivered. The splash
        // is then replaced by LandingFragment, and the sync must still complete.
        backend.setDelayMillis(300)
        val activity = start()
        Thread.sleep(1000) // the backend has answered; the main looper has not delivered it
        activity.supportFragmentManager.beginTransaction().replace(R.id.container, LandingFragment()).commitNow()
        rule.awaitMain { prefs.getString("favoriteStatus", "") == "{}" }
        assertEquals(listOf("10"), backend.favorites("5"))
        assertEquals("{}", prefs.getString("favoriteStatus", ""))
    }

    private fun signIn(activity: FragmentActivity, password: String): FragmentAccountBinding {
        // Waits for LoginFragment and fills in the fields. The binding is returned so callers can
        // check the progress bar.
        val binding = activity.awaitScreen<LoginFragment>().getBinding()
        binding.email.setText("ann@example.com")
        binding.password.setText(password)
        binding.signIn.performClick()
        return binding
    }

    @Test
    fun loginFromSplashSavesLoginDataAndOpensHome() {
        backend.addUser("5", "ann@example.com", "secret", "Ann", "Lee")
        val activity = start()
        signIn(activity, "secret")
        rule.awaitMain { activity.startedNext() != null }
        assertEquals(HomeActivity::class.java.name, activity.startedNext())
        assertTrue(backend.hasSession(APIData.getInstance().getLoginData(activity).access_token))
    }

    @Test
    fun emptyOrWrongPasswordShowsTheServersMessageAndStays() {
        backend.addUser("5", "ann@example.com", "secret", "Ann", "Lee")
        val activity = start()
        // Each pair is a password and the message expected in a toast. The empty password still
        // yields the server's required-field message.
        for ((password, message) in listOf("" to "The password field is required.", "bad" to "Invalid email or password.")) {
            val binding = signIn(activity, password)
            rule.awaitMain { ShadowToast.getTextOfLatestToast() == message }
            assertEquals(message, ShadowToast.getTextOfLatestToast())
            assertEquals(View.GONE, binding.progressBar.visibility)
        }
        // After both failures the login screen is still shown and no activity has been started.
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.container) is LoginFragment)
        assertEquals(null, activity.startedNext())
    }

    @Test
    fun errorScreenHidesBottomNavigationAndItsImageRetries() {
        addApp("{}")
        app.encryptedSharedPrefs.prefs.edit().putString("masterToken", "t").commit()
        ApiSettings.customApiBaseUrl = "http://127.0.0.1:1/api/"
        val controller = Robolectric.buildActivity(MainActivity::class.java).create()
        val activity = controller.get()
        // The bar is made visible between create and start so the test can see the error screen
        // hide it.
        activity.getBottomNavigation().visibility = View.VISIBLE
        controller.start().resume().visible()
        val error = activity.awaitScreen<NoInternetFragment>()
        assertEquals(View.GONE, activity.getBottomNavigation().visibility)

        // Pointing back at the backend before tapping the image lets the retry reach
        // LandingFragment.
        ApiSettings.customApiBaseUrl = backend.baseUrl()
        (error.getBinding() as FragmentEmptyBinding).imgTimeout.performClick()
        activity.awaitScreen<LandingFragment>()
    }
}
