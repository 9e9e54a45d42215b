/*
 * Checks the activities that host the screens: which first screen AuthActivity picks,
 * HomeActivity's bottom bar and back handling, and the language and layout direction. Before each
 * test the shared statics are reset and the network is off, so the splash screen stays where it is
 * instead of moving on. Fragments are found through each activity's container id. Waits on the
 * main looper cover fragment transactions that are committed asynchronously.
 */
package com.obbenix.app.ui.activities

import android.content.Intent
import android.view.View
import androidx.core.os.bundleOf
import app.base.BaseFragment
import app.base.utils.AMSUtils
import app.myapps.AboutFragment
import app.myapps.AppManager
import app.myapps.ChatFragment
import app.myapps.MyAppsFragment
import app.myapps.PageListFragment
import app.myapps.ProfileFragment
import app.myapps.SplashFragment
import app.myapps.TagsFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import config.ApiSettings
import com.obbenix.app.MainApplication
import com.obbenix.app.R
import com.obbenix.app.network.models.NotificationHandler
import localization.AppState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import support.BackendRule
import java.util.Locale

/** The hosts (the start, HomeActivity's screens, back and language). */
@RunWith(RobolectricTestRunner::class)
class AppShellTest {
    @get:Rule
    val rule = BackendRule()
    private val app get() = RuntimeEnvironment.getApplication() as MainApplication

    @Before
    fun reset() {
        AppManager.apiKey = ""
        AMSUtils.notificationHandler = NotificationHandler()
        AppState.isRtl = false
        Locale.setDefault(Locale.US)
        rule.setOnline(false) // the splash then waits for a network and stays
    }

    /**
     * A null argument leaves FromStartUp out of the intent, which must behave like false.
     */
    private fun auth(fromStartUp: Boolean?) = Robolectric.buildActivity(AuthActivity::class.java,
        Intent(app, AuthActivity::class.java).apply { fromStartUp?.let { putExtra("FromStartUp", it) } })
        .setup().get().supportFragmentManager.findFragmentById(R.id.container)

    @Test
    fun launcherShowsSplashAndSkipsItOnlyForAStoredAdminToken() {
        assertTrue(auth(null) is SplashFragment)
        assertTrue(auth(false) is SplashFragment)
        // commit writes at once, so the next AuthActivity sees the stored admin token.
        app.encryptedSharedPrefs.prefs.edit().putString("admin_token", "adm").commit()
        // With a stored admin token and not from start-up, the splash is skipped in favour of
        // MyAppsFragment, and the token is copied into ApiSettings.
        assertTrue(auth(false) is MyAppsFragment)
        assertEquals("adm", ApiSettings.adminToken)
        // FromStartUp true shows the splash even with the token stored.
        assertTrue(auth(true) is SplashFragment)
    }

    private fun home() = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
    private fun HomeActivity.shown() = supportFragmentManager.findFragmentById(R.id.home_container)!!
    private fun HomeActivity.nav() = findViewById<BottomNavigationView>(R.id.bottom_navigation)

    @Test
    fun bottomBarOpensEachScreenFromBottom() {
        rule.setOnline(true)
        val activity = home()
        for ((item, screen) in listOf(R.id.nav_tags to TagsFragment::class.java, R.id.nav_chat to ChatFragment::class.java,
                R.id.nav_profile to ProfileFragment::class.java, R.id.nav_home to PageListFragment::class.java)) {
            // Each item must replace the shown screen with its fragment, opened with fromBottom
            // true; home comes last, so the loop ends on the starting tab.
            activity.nav().selectedItemId = item
            rule.awaitMain { screen.isInstance(activity.shown()) }
            assertTrue(screen.isInstance(activity.shown()))
            assertTrue(activity.shown().requireArguments().getBoolean("fromBottom"))
        }
    }

    @Test
    fun backClosesAnOpenedScreenThenLeavesTabsForHome() {
        val activity = home()
        // The home tab shown first is a BaseFragment that can push another screen.
        val tab = activity.shown() as BaseFragment<*, *, *>
        val about = AboutFragment().apply { arguments = bundleOf("fromBottom" to false) }
        // addFragment hides the tab and shows the new screen on top of it.
        tab.addFragment(about)
        rule.awaitMain { about.isVisible }
        assertTrue(tab.isHidden)

        // Back first removes the pushed screen and shows the tab again.
        activity.onBackPressedDispatcher.onBackPressed()
        rule.awaitMain { !about.isAdded }
        assertTrue(tab.isVisible)

        activity.nav().selectedItemId = R.id.nav_tags
        rule.awaitMain { activity.shown() is TagsFragment }
        // From another tab, back returns to the home tab and selects its item; back on the home
        // tab then finishes the activity.
        activity.onBackPressedDispatcher.onBackPressed()
        rule.awaitMain { activity.shown() is PageListFragment }
        assertEquals(R.id.nav_home, activity.nav().selectedItemId)
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun applyLanguageTurnsArabicRightToLeftAndZeroChangesNothing() {
        rule.setOnline(true)
        val activity = home()
        // "0" changes nothing: the direction stays left to right, the default locale stays US and
        // isRtl stays false.
        activity.applyLanguage("0")
        assertEquals(View.LAYOUT_DIRECTION_LTR, activity.window.decorView.layoutDirection)
        assertEquals(Locale.US, Locale.getDefault())
        assertFalse(AppState.isRtl)

        // Arabic sets right-to-left on the window, changes the default locale and sets
        // AppState.isRtl.
        activity.applyLanguage("ar")
        assertEquals(View.LAYOUT_DIRECTION_RTL, activity.window.decorView.layoutDirection)
        assertEquals("ar", Locale.getDefault().language)
        assertTrue(AppState.isRtl)
    }

    @Test
    fun savedLanguageSetsTheDirectionOfHomeScreens() {
        rule.setOnline(true)
        for ((lang, direction) in listOf("en" to View.LAYOUT_DIRECTION_LTR, "ar" to View.LAYOUT_DIRECTION_RTL)) {
            // HomeActivity reads the saved language from these preferences when it starts, so a
            // new activity is built for each language; mode 0 is MODE_PRIVATE.
            app.getSharedPreferences("CMS_SHARED_PREFERENCES", 0).edit().putString("langLocal", lang).commit()
            // The shown screen's root view takes the direction of the saved language.
            assertEquals(direction, home().shown().requireView().layoutDirection)
        }
    }
}
