/*
 * Calls the login, profile and splash view models against the backend in BackendRule and checks
 * the ApiResult each one stores. View models come from RepositoryViewModelFactory, which hands the
 * given repository to the class asked for. A repository of the wrong kind fails with
 * ClassCastException. Login is asynchronous and is awaited through the main looper. The other
 * blocks are called inside runBlocking, and their results are read as soon as they return. A login
 * or registration yields a token whose type and access token form the authorization header of
 * later calls.
 */
package app.viewmodel

import api.ApiResult
import api.RepositoryProvider
import app.base.RepositoryViewModelFactory
import app.repository.LoginRepository
import app.repository.ProfileRepository
import app.repository.SplashRepository
import config.ApiSettings
import com.obbenix.app.network.models.login.LoginData
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import support.BackendRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ViewModelCallsTest {

    @get:Rule
    val rule = BackendRule()
    /**
     * A getter, so each use reads the rule's current backend.
     */
    private val backend get() = rule.backend

    private fun loginViewModel() =
        RepositoryViewModelFactory(LoginRepository(RepositoryProvider.getApiService())).create(LoginViewModel::class.java)

    private fun profileViewModel() =
        RepositoryViewModelFactory(ProfileRepository(RepositoryProvider.getApiService())).create(ProfileViewModel::class.java)

    private fun login(viewModel: LoginViewModel, email: String, password: String): ApiResult<LoginData>? {
        // Clearing the result first makes the wait below see only this call's result; otherwise a
        // previous login's value would end the wait at once.
        viewModel.loginResult.value = null
        viewModel.performLogin(hashMapOf("password" to password), email)
        rule.awaitMain { viewModel.loginResult.value != null }
        return viewModel.loginResult.value
    }

    @Test
    fun performLoginSucceedsWithTheRightPasswordOnly() {
        backend.addUser("5", "ann@example.com", "secret", "Ann", "Lee")
        val viewModel = loginViewModel()

        // A successful login creates a backend session for the returned access token.
        val success = login(viewModel, "ann@example.com", "secret") as ApiResult.Success
        assertTrue(backend.hasSession(success.data.access_token))

        // A wrong password gives 401, with the backend's error message in the parsed error body.
        val failure = login(viewModel, "ann@example.com", "wrong") as ApiResult.Failure
        assertEquals(401, failure.code)
        assertEquals("Invalid email or password.", failure.errorBody?.message)
    }

    @Test
    fun registerVerifyAndProfileBlocksSetTheirResults() = runBlocking {
        backend.addUser("5", "ann@example.com", "secret", "Ann", "Lee")
        val viewModel = loginViewModel()

        // Registration returns a token, reused below to build the header for the profile call.
        viewModel.RegisterUserBlock("Bob", "pw", "bob@example.com")
        val token = (viewModel.registerResult.value as ApiResult.Success).data
        viewModel.VerifyUserBlock("bob@example.com", "555")
        assertTrue(viewModel.verifyResult.value is ApiResult.Success)
        // An unknown email fails verification with 404.
        viewModel.VerifyUserBlock("nobody@example.com", "555")
        assertEquals(404, (viewModel.verifyResult.value as ApiResult.Failure).code)

        // The header is the token type, a space and the access token.
        viewModel.GetUserProfileBlock("${token.token_type} ${token.access_token}", token.user_id)
        val user = (viewModel.profileResult.value as ApiResult.Success).data.user
        assertEquals("bob@example.com", user.email_address)
        // An unknown bearer token gives 401.
        viewModel.GetUserProfileBlock("Bearer unknown", token.user_id)
        assertEquals(401, (viewModel.profileResult.value as ApiResult.Failure).code)
    }

    @Test
    fun profileCallsChangeTheUserAndRunCallbacksOnSuccessOnly() = runBlocking {
        backend.addUser("5", "ann@example.com", "secret", "Ann", "Lee")
        val token = (login(loginViewModel(), "ann@example.com", "secret") as ApiResult.Success).data
        val auth = "${token.token_type} ${token.access_token}"
        val viewModel = profileViewModel()

        // A successful update changes the stored user's firstName.
        viewModel.UpdateUserProfileDataBlock(hashMapOf("first_name" to "Anna"), auth, ApiSettings.customApiBaseUrl)
        assertTrue(viewModel.updateProfileResult.value is ApiResult.Success)
        assertEquals("Anna", backend.user("5")!!.get("firstName").asString)

        // A wrong current password gives 422; the right one, still "secret", then sets the
        // password to "new".
        viewModel.ChangePasswordBlock(hashMapOf("user_id" to "5"), "bad", "new")
        assertEquals(422, (viewModel.changePasswordResult.value as ApiResult.Failure).code)
        viewModel.ChangePasswordBlock(hashMapOf("user_id" to "5"), "secret", "new")
        assertEquals("new", backend.user("5")!!.get("password").asString)

        var loggedOut = 0
        // Logout ends the session and runs the callback once.
        viewModel.PerformLogoutBlock(auth) { loggedOut++ }
        assertFalse(backend.hasSession(token.access_token))
        // Deleting with the ended session fails and does not run its callback, so the count stays
        // at 1.
        viewModel.DeleteAccountBlock(auth) { loggedOut++ }
        assertTrue(viewModel.deleteAccountResult.value is ApiResult.Failure)
        assertEquals(1, loggedOut)
    }

    @Test
    fun bookmarkCallWhileOneRunsIsDroppedAndCategoriesLoad() = runBlocking {
        backend.addUser("5", "ann@example.com", "secret", "Ann", "Lee")
        backend.addCategory("1", "News")
        val repository = SplashRepository(RepositoryProvider().provideApiService(), null, null)
        val viewModel = RepositoryViewModelFactory(repository).create(SplashViewModel::class.java)
        assertSame(repository, viewModel.repository)
        // Every backend reply now takes 300 ms, so the first bookmark call is still running when
        // the second one starts.
        backend.setDelayMillis(300)

        val outcomes = mutableListOf<Boolean>()
        // UNDISPATCHED runs the first call at once, up to its first suspension, so it is already
        // in progress before the second call is made.
        val first = async(start = CoroutineStart.UNDISPATCHED) {
            viewModel.AddBookmarkBlock("5", "42", hashMapOf(), outcomes::add)
        }
        // This call for post 43 is dropped: only one outcome, true, is recorded, and only 42 is
        // stored.
        viewModel.AddBookmarkBlock("5", "43", hashMapOf(), outcomes::add)
        first.await()
        assertEquals(listOf(true), outcomes)
        assertEquals(listOf("42"), backend.bookmarks("5"))
        // The in-progress flag is cleared once the first call ends.
        assertFalse(viewModel.bookmarkInProgress)

        backend.setDelayMillis(0)
        // Wrong credentials for the master token give 401.
        val master = (repository.getMasterToken("nope", "nope") as ApiResult.Failure).code
        assertEquals(401, master)
        viewModel.GetAllCategoriesBlock("Bearer none")
        assertEquals(401, (viewModel.categoriesResult.value as ApiResult.Failure).code)
        // None of these calls created a user with id 6.
        assertNull(backend.user("6"))
    }

    @Test
    fun factoryGivesEachViewModelItsRepository() {
        val profileRepository = ProfileRepository(RepositoryProvider.getClient())
        assertSame(profileRepository, RepositoryViewModelFactory(profileRepository).create(ProfileViewModel::class.java).repository)
        // Building a login view model with a profile repository must throw ClassCastException; if
        // the call returns, the AssertionError, which is not caught here, fails the test.
        try {
            RepositoryViewModelFactory(profileRepository).create(LoginViewModel::class.java)
            throw AssertionError("a login view model needs a login repository")
        } catch (expected: ClassCastException) {
        }
    }
}
