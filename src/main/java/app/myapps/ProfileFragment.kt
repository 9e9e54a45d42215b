/*
 * Shows the profile screen, either signed in or as a guest, and routes its actions. onViewCreated
 * loads settings through the APIData singleton and binds the view. It then observes the logout,
 * delete and profile results from ProfileViewModel and several values from an activity-scoped
 * LoadingViewModel. Most of these paths end in bindProfileView, which rebuilds a ProfileUiState
 * from the stored profile, the arguments and the settings. Logout and delete open a
 * ConfirmBottomSheet whose listener starts the view-model call, and the matching observer then
 * hides the progress bar and may push LoginFragment.
 */
package app.myapps

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.viewbinding.ViewBinding
import app.base.BaseFragment
import app.base.BaseRepository
import app.bottomsheet.ConfirmBottomSheet
import app.bottomsheet.ConfirmSheetConfig
import api.ApiResult
import api.RepositoryProvider
import prefs.PrefsHelper
import app.profile.ProfileListener
import app.profile.ProfileUiState
import app.repository.ProfileRepository
import app.translation.TranslationManager
import app.utils.FlagUtils
import app.viewmodel.LoadingViewModel
import app.viewmodel.ProfileViewModel
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.google.gson.Gson
import com.obbenix.app.R
import com.obbenix.app.databinding.FragmentProfileBinding
import com.obbenix.app.network.APIData
import com.obbenix.app.network.response.settingsResponse.SettingsResponse
import com.obbenix.app.ui.activities.HomeActivity

/**
 * It implements ProfileListener, so the profile view calls back into it for logout, delete and
 * navigation.
 */
class ProfileFragment : BaseFragment<ProfileViewModel, ViewBinding, BaseRepository>(), ProfileListener {

    /**
     * It starts as the untranslated settings string set in bindProfileView and may be replaced
     * when TranslationManager calls back. openPostSettings passes whatever value it holds at that
     * moment.
     */
    var postTitle: String? = null
    /**
     * Every login decision below reads this value. When it or any nested field is null, the
     * comparisons treat guest browsing as not allowed and login as not disabled.
     */
    var settingsResponse: SettingsResponse? = null
    /**
     * It is scoped to the activity, so login, loading and logout signals set by other fragments
     * reach these observers.
     */
    val loadingViewModel: LoadingViewModel by activityViewModels()

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding =
        FragmentProfileBinding.inflate(inflater, container, false)

    override fun createRepository(): BaseRepository =
        ProfileRepository(RepositoryProvider.getApiService())

    override fun getViewModelClass(): Class<ProfileViewModel> = ProfileViewModel::class.java

    override fun onReady() {}

    override fun onHide() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The shared APIData instance is created and stored on first use, and the same pattern
        // repeats at each later access.
        settingsResponse = (APIData.instance ?: APIData().also {
            APIData.instance = it
        }).getSettings(requireContext())

        bindProfileView()

        // Only Success is handled. For example, guest_browsing_allowed_bool of 1 keeps this
        // screen, while 0 or a missing value pushes LoginFragment after logoutSuccess is set.
        getViewModel().logoutResult.observe(viewLifecycleOwner) { result ->
            if (result is ApiResult.Success) {
                (getBinding() as FragmentProfileBinding).progressBar.visibility = View.GONE
                loadingViewModel.logoutSuccess.value = true
                val showLogin =
                    settingsResponse?.general1?.login_settings?.guest_browsing_allowed_bool != 1
                if (showLogin) {
                    addFragment(LoginFragment())
                }
            }
        }

        // It mirrors the logout observer but does not set logoutSuccess.
        getViewModel().deleteAccountResult.observe(viewLifecycleOwner) { result ->
            if (result is ApiResult.Success) {
                (getBinding() as FragmentProfileBinding).progressBar.visibility = View.GONE
                if (settingsResponse?.general1?.login_settings?.guest_browsing_allowed_bool != 1) addFragment(LoginFragment())
            }
        }

        // The fetched user is saved as JSON before the view is rebound. A null user or a
        // non-Success result leaves the stored data and the view as they are.
        getViewModel().fetchProfileResult.observe(viewLifecycleOwner) { result ->
            if (result is ApiResult.Success) {
                val user = result.data.user
                if (user != null) {
                    (APIData.instance ?: APIData().also {
                        APIData.instance = it
                    }).let { apiData ->
                        apiData.saveUser(
                            requireContext(),
                            Gson().toJson(user)
                        )
                        bindProfileView()
                    }
                }
            }
        }

        // A signed-in user's profile is fetched, on opening and after a login from this screen;
        // the observer above stores it and rebinds.
        val fetchProfile = { APIData.getInstance().getLoginData(requireContext())?.let { getViewModel().fetchProfile("${it.token_type} ${it.access_token}", it.user_id) } }
        fetchProfile()
        // Each emission triggers a fetch, including a current value delivered when observation
        // starts, so a profile fetch may run twice on opening.
        loadingViewModel.loginStatus.observe(viewLifecycleOwner) { fetchProfile() }
        loadingViewModel.loading.observe(viewLifecycleOwner) { bindProfileView() }

        loadingViewModel.isSuccess.observe(viewLifecycleOwner) { bindProfileView() }

        // Any emission, whatever its value, clears the three stored login keys. The screen then
        // pushes login, or rebinds when guest browsing is allowed.
        loadingViewModel.isVisible.observe(viewLifecycleOwner) {
            PrefsHelper.remove(requireContext(), "isLoggedIn")
            PrefsHelper.remove(requireContext(), "login_data")
            PrefsHelper.remove(requireContext(), "user_profile_data")

            val showLogin =
                settingsResponse?.general1?.login_settings?.guest_browsing_allowed_bool != 1

            if (showLogin) {
                addFragment(LoginFragment())
            } else {
                bindProfileView()
            }
        }
    }

    /**
     * It rebuilds the whole UI state on each call, so observers can invoke it repeatedly. It needs
     * an attached context and activity.
     */
    fun bindProfileView() {
        val apiData = APIData.instance ?: APIData().also { APIData.instance = it }
        val profile = apiData.getProfile(requireContext())
        val user = profile?.user

        // fromBottom swaps the back button for MENU or NONE, depending on
        // HomeActivity.isMenuEnabled. The cast throws if another activity hosts the fragment.
        val isFromBottom = arguments?.getBoolean("fromBottom") ?: false
        var leftButton = AMSTitleBar.LeftButton.BACK

        if (isFromBottom) {
            val activity = requireActivity() as HomeActivity
            leftButton = if (activity.isMenuEnabled) {
                AMSTitleBar.LeftButton.MENU
            } else {
                AMSTitleBar.LeftButton.NONE
            }
        }

        var headingName = getString(R.string.profile_title_bar)

        // A non-empty postTitle argument overrides the default heading, and an empty string falls
        // back to it.
        if (arguments != null && arguments?.containsKey("postTitle") == true) {
            val name = arguments?.getString("postTitle")
            if (!name.isNullOrEmpty()) {
                headingName = name
            }
        }

        postTitle = getString(R.string.settings)
        // The callback only updates postTitle, not the bound state.
        TranslationManager.translate(getString(R.string.settings)) {
            postTitle = it
        }

        val showBookmark = FlagUtils.isEnabled(
            settingsResponse?.post_settings?.enableBookmarking
        )
        val binding = getBinding() as FragmentProfileBinding
        binding.profileView.let { amsProfileView ->
            val isLoggedIn = requireContext()
                .getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                .getBoolean("isLoggedIn", false)
            val uiState = ProfileUiState(
                fragment = this@ProfileFragment,
                titlebar = headingName,
                guest = getString(R.string.guest),
                login_signup = getString(R.string.login),
                userName = "${user?.firstName ?: ""} ${user?.lastName ?: ""}",
                userEmail = user?.email_address ?: "",
                rewards = getString(R.string.rewards),
                points = "250 pts",
                wishlist = getString(R.string.wishlist),
                orders = getString(R.string.orders),
                address = getString(R.string.address),
                changePass = getString(R.string.title_change_password),
                logout = getString(R.string.logout),
                deleteAcc = getString(R.string._deleteAccount),
                settings = getString(R.string.settings),
                chat = getString(R.string.chat_with_us),
                bookmarks = getString(R.string.bookmark),
                versionText = "Version 1.3.0",
                leftIcon = leftButton,
                showLoginSignup = !FlagUtils.isEnabled(
                    settingsResponse?.general1?.login_settings?.disable_login_signup_module
                ),
                isLogin = isLoggedIn,
                isTablet = FlagUtils.isTablet(requireContext()),
                profileAvatar = false,
                profileBadge = false,
                hasPoints = false,
                bookmark = isLoggedIn && showBookmark,
                isUserType = user?.registerType == 0
            )

            amsProfileView.bindState(uiState)
        }
    }

    override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) {
        showTitleBarFragment(button, this)
    }

    /**
     * The bottom_sheet argument selects the logout variant. Confirming runs LogoutConfirmListener,
     * whose result reaches the logoutResult observer.
     */
    override fun onLogoutRequested(onConfirm: () -> Unit) {
        val sheet = ConfirmBottomSheet().apply {
            arguments = Bundle().apply {
                putString("bottom_sheet", "logout")
            }
        }
        sheet.show(requireActivity().supportFragmentManager, sheet.tag)
        sheet.config = ConfirmSheetConfig().apply {
            title = getString(R.string.logout_title)
            message = getString(R.string.want_to_logout)
            cancelText = getString(R.string.cancel)
            confirmText = getString(R.string.logout)
        }
        sheet.listener = LogoutConfirmListener(this, onConfirm)
    }

    /**
     * It follows the same flow as logout, with the delete texts, and its result reaches the
     * deleteAccountResult observer.
     */
    override fun onDeleteRequested(onConfirm: () -> Unit) {
        val sheet = ConfirmBottomSheet().apply {
            arguments = Bundle().apply {
                putString("bottom_sheet", "delete")
            }
        }
        sheet.show(requireActivity().supportFragmentManager, sheet.tag)
        sheet.config = ConfirmSheetConfig().apply {
            title = getString(R.string._deletetitle)
            message = getString(R.string._deletemessage)
            cancelText = getString(R.string.cancel)
            confirmText = getString(R.string.delete)
        }
        sheet.listener = DeleteConfirmListener(this, onConfirm)
    }

    override fun onDismiss() {}

    override fun openProfileEditor() {
        addFragment(EditProfileFragment())
    }

    override fun openPostSettings() {
        val fragment = PostSettingsFragment().apply {
            arguments = Bundle().apply {
                putString("postTitle", postTitle)
            }
        }
        addFragment(fragment)
    }

    override fun openWishlist() {
        addFragment(WishlistFragment())
    }

    override fun openAboutPage() {
        addFragment(AboutFragment())
    }

    override fun openChangePassword() {
        addFragment(ChangePasswordFragment())
    }

    /**
     * It navigates unless disable_login_signup_module is exactly 1, and it dismisses the shared
     * loading dialog first.
     */
    override fun navigateToLoginIfRequired() {
        val loginDisabled =
            settingsResponse?.general1?.login_settings?.disable_login_signup_module == 1

        if (!loginDisabled) {
            loadingViewModel.dismissDialog()
            addFragment(LoginFragment())
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
