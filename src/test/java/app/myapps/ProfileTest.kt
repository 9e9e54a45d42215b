/*
 * Tests ProfileFragment in HomeActivity for a signed-in user and a guest, the confirm sheet for
 * logout and delete, and the profile editor. setUp registers one app and one user and puts a
 * master token into ApiSettings. login signs in through LoginRepository, saves the result through
 * APIData and keeps the access token so the backend session can be checked. openProfile selects
 * the profile tab and waits for its view. Views are found by tag.
 */
package app.myapps

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import api.ApiResult
import api.RepositoryProvider
import app.bottomsheet.ConfirmBottomSheet
import app.repository.LoginRepository
import app.repository.ProfileRepository
import app.repository.SplashRepository
import app.viewmodel.LoadingViewModel
import com.google.android.material.bottomnavigation.BottomNavigationView
import config.ApiSettings
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.obbenix.app.MainApplication
import com.obbenix.app.R
import com.obbenix.app.network.APIData
import com.obbenix.app.ui.activities.HomeActivity
import kotlinx.coroutines.runBlocking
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
import org.robolectric.shadows.ShadowToast
import support.BackendRule

/** Profile (user or guest, logout and delete through the sheet, its entries) and edit profile in HomeActivity. */
@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    @get:Rule
    val rule = BackendRule()
    private val backend get() = rule.backend
    private val app get() = RuntimeEnvironment.getApplication() as MainApplication
    private val prefs get() = app.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
    /**
     * The three entries a login leaves in the preferences. All must be present while logged in,
     * and logout or delete must remove every one.
     */
    private val keys = listOf("isLoggedIn", "login_data", "user_profile_data")
    private lateinit var home: HomeActivity
    /**
     * The access token of the latest login, used to ask the backend whether that session still
     * exists.
     */
    private var token = ""

    @Before
    fun setUp() {
        APIData.instance = null
        backend.addApp("c1", "s1", JsonObject())
        backend.addUser("5", "ann@example.com", "secret", "Ann", "Lee")
        // Fetches the master token once. A non-success result fails the cast and so setUp.
        ApiSettings.masterToken = runBlocking { (SplashRepository(RepositoryProvider.getApiService(), null, null).getMasterToken("c1", "s1") as ApiResult.Success).data.access_token }
    }

    private fun login() = runBlocking {
        val data = (LoginRepository(RepositoryProvider.getApiService()).loginUser("ann@example.com", hashMapOf("password" to "secret")) as ApiResult.Success).data
        APIData.getInstance().saveLoginData(app, Gson().toJson(data))
        token = data.access_token
    }

    private fun openProfile(guestBrowsing: Boolean = false) {
        // commit writes the guest-browsing settings synchronously, before the activity is built.
        if (guestBrowsing) prefs.edit().putString("settingsData", """{"general1":{"login_settings":{"guest_browsing_allowed_bool":1}}}""").commit()
        home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.nav_profile
        rule.awaitMain { home.supportFragmentManager.fragments.any { it is ProfileFragment && it.view != null } }
        // For a logged-in user the name arrives asynchronously. Waiting for it here lets tests
        // read it at once.
        if (prefs.contains("isLoggedIn")) rule.awaitMain { text("user_name") == "Ann Lee" }
    }

    /**
     * The last fragment in the manager is taken as the screen in front.
     */
    private fun top(): Fragment = home.supportFragmentManager.fragments.last()
    private fun profile() = home.supportFragmentManager.fragments.first { it is ProfileFragment }
    /**
     * Lookups default to the profile's view. Passing another fragment searches that fragment's
     * view instead.
     */
    private fun <T : View> v(tag: String, f: Fragment = profile()): T = f.requireView().findViewWithTag(tag)
    private fun text(tag: String) = v<TextView>(tag).text.toString()
    private fun tap(tag: String, f: Fragment = profile()) {
        v<View>(tag, f).performClick()
        // An always-true condition just lets the main-thread work queued by the click run before
        // returning.
        rule.awaitMain { true }
    }
    /**
     * single() requires exactly one open ConfirmBottomSheet. The answer is the tag of the sheet
     * button to tap.
     */
    private fun sheet(answer: String) = tap(answer, home.supportFragmentManager.fragments.single { it is ConfirmBottomSheet })

    @Test
    fun userSeesTheirProfileCancelKeepsItAndLogoutOpensLoginUnlessGuestBrowsing() {
        login()
        openProfile()
        assertEquals("Ann Lee", text("user_name"))
        assertEquals("ann@example.com", text("user_email"))
        tap("change_password")
        assertTrue(top() is ChangePasswordFragment)
        home.closeFragment(top())

        tap("logout")
        assertEquals(app.getString(R.string.want_to_logout), v<TextView>("sheet_message", top()).text.toString())
        sheet("sheet_cancel")
        // Cancel must leave both the stored login and the server session in place.
        assertTrue(keys.all(prefs::contains) && backend.hasSession(token))
        tap("logout")
        sheet("sheet_confirm")
        rule.awaitMain { top() is LoginFragment }
        assertTrue(top() is LoginFragment)
        // Confirm ends the server session, removes all three keys and shows LoginFragment.
        assertFalse(backend.hasSession(token) || keys.any(prefs::contains))

        login()
        // With guest browsing allowed, logout still clears the login but stays on ProfileFragment
        // with the guest text instead of opening LoginFragment.
        openProfile(guestBrowsing = true)
        tap("logout")
        sheet("sheet_confirm")
        rule.awaitMain { keys.none(prefs::contains) }
        assertEquals(app.getString(R.string.guest), text("guest"))
        assertTrue(top() is ProfileFragment && !backend.hasSession(token))
    }

    @Test
    fun deleteEndsTheSessionAndOpensLogin() {
        login()
        openProfile()
        tap("delete_account")
        assertEquals(app.getString(R.string._deletetitle), v<TextView>("sheet_title", top()).text.toString())
        sheet("sheet_confirm")
        rule.awaitMain { top() is LoginFragment }
        assertTrue(top() is LoginFragment)
        assertFalse(backend.hasSession(token) || keys.any(prefs::contains))
    }

    @Test
    fun guestSeesGuestTextsAndEachEntryOpensItsScreen() {
        openProfile()
        assertEquals(app.getString(R.string.guest), text("guest"))
        assertEquals(app.getString(R.string.login), text("login_signup"))
        mapOf("login_signup" to LoginFragment::class, "wishlist" to WishlistFragment::class,
            "settings" to PostSettingsFragment::class, "version" to AboutFragment::class).forEach { (tag, screen) ->
            tap(tag)
            assertEquals(screen, top()::class)
            home.closeFragment(top())
        }
    }

    @Test
    fun signingInFromTheGuestProfileShowsTheUserOnTheSameProfile() {
        openProfile()
        val guestProfile = profile()
        tap("login_signup")
        val binding = (top() as LoginFragment).getBinding()
        binding.email.setText("ann@example.com")
        binding.password.setText("secret")
        binding.signIn.performClick()
        // runCatching covers the moment the user_name view does not exist yet while the guest
        // layout is shown.
        rule.awaitMain { runCatching { text("user_name") }.getOrNull() == "Ann Lee" }
        // After login the app must return to the original profile instance rather than open a new
        // one.
        assertTrue(top() === guestProfile)
        assertEquals("Ann Lee", text("user_name"))
    }

    /**
     * Opens the editor from the profile, fills both names and taps save. The editor is returned so
     * callers can check whether it closed.
     */
    private fun edit(first: String, last: String): Fragment {
        tap("edit_profile")
        val editor = top() as EditProfileFragment
        v<EditText>("first_name", editor).setText(first)
        v<EditText>("last_name", editor).setText(last)
        tap("save", editor)
        return editor
    }

    @Test
    fun editorSavesNewNames() {
        login()
        openProfile()
        // " Anna " must be trimmed to "Anna" on the server and show as "Anna Smith" on screen. The
        // email stays unchanged.
        val editor = edit(" Anna ", "Smith")
        rule.awaitMain { !editor.isAdded }
        assertEquals("Anna", backend.user("5")!!.get("firstName").asString)
        assertEquals("Smith", APIData.getInstance().getProfileData(app).user.lastName)
        assertEquals("ann@example.com", backend.user("5")!!.get("email_address").asString)
        assertEquals("Profile updated successfully", ShadowToast.getTextOfLatestToast())
        assertEquals("Anna Smith", text("user_name"))
    }

    @Test
    fun editorRefusesAnEmptyFirstNameAndClosesOnA401() {
        login()
        openProfile()
        val editor = edit("", "Smith")
        // An empty first name sets the field error, and no profile POST is sent.
        assertEquals(app.getString(R.string.first_name_empty_error), v<EditText>("first_name", editor).error)
        assertFalse(backend.requests().any { it.startsWith("POST /api/user/profile") })

        // Ending the session on the server while the editor is open makes the next save answer
        // 401.
        runBlocking { ProfileRepository(RepositoryProvider.getApiService()).logoutUser("Bearer $token") }
        v<EditText>("first_name", editor).setText("Anna")
        tap("save", editor)
        rule.awaitMain { !editor.isAdded }
        assertFalse(editor.isAdded)
        // The 401 closes the editor and sets isError on the activity-scoped LoadingViewModel. The
        // server still holds "Ann".
        assertEquals(true, ViewModelProvider(home)[LoadingViewModel::class.java].isError.value)
        assertEquals("Ann", backend.user("5")!!.get("firstName").asString)
    }
}
