/*
 * Shows an editable profile form filled in from the stored profile data, and sends the user's
 * edits to the profile view model. onViewCreated reads the stored profile and login data, sets up
 * the AMSEditProfileView with this fragment as its listener, and observes updateProfileResult. The
 * view calls back saveProfile, which shows the progress bar and calls updateProfile with an
 * authorization string built from loginData. On success the response is stored as the new profile
 * data, the shared loading view model is flagged as successful and the fragment removes itself. A
 * 401 failure also removes it, but flags an error instead.
 */
package app.myapps

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.fragment.app.activityViewModels
import com.appmysite.baselibrary.editProfile.AMSEditProfileView
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.google.gson.Gson
import com.obbenix.app.R
import com.obbenix.app.network.APIData
import com.obbenix.app.network.models.login.LoginData
import app.base.BaseFragment
import app.base.BaseRepository
import app.repository.ProfileRepository
import app.viewmodel.LoadingViewModel
import app.viewmodel.ProfileViewModel
import api.ApiResult
import api.RepositoryProvider
import app.editprofile.EditProfileListener
import com.obbenix.app.databinding.EditProfileBinding
import app.editprofile.EditProfileParams
import java.util.HashMap

class EditProfileFragment : BaseFragment<ProfileViewModel, EditProfileBinding, BaseRepository>(), EditProfileListener {

    /**
     * Set in onViewCreated and read by saveProfile. If no login is stored, both template values
     * render as "null", so the header becomes "null null".
     */
    var loginData: LoginData? = null

    /**
     * Scoped to the hosting activity, so the isSuccess and isError flags set here live in the same
     * instance that the activity's other fragments obtain.
     */
    private val loadingViewModel: LoadingViewModel by activityViewModels()

    /**
     * Builds the binding by hand. It inflates the layout, then looks up both required child views
     * and throws NullPointerException naming the resource id if either is absent. The root is cast
     * to RelativeLayout, so any other root type fails with ClassCastException.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): EditProfileBinding {
        val view = inflater.inflate(R.layout.fragment_edit_profile, container, false)
        val amsEditProfile = view.findViewById<AMSEditProfileView>(R.id.edit_profile_view)
            ?: throw NullPointerException(
                "Missing required view with ID: ${view.resources.getResourceName(R.id.edit_profile_view)}"
            )
        val progressBar = view.findViewById<ProgressBar>(R.id.progress_bar)
            ?: throw NullPointerException(
                "Missing required view with ID: ${view.resources.getResourceName(R.id.progress_bar)}"
            )
        return EditProfileBinding(view as RelativeLayout, amsEditProfile, progressBar)
    }

    override fun createRepository(): BaseRepository {
        return ProfileRepository(RepositoryProvider.getClient())
    }

    override fun getViewModelClass(): Class<ProfileViewModel> {
        return ProfileViewModel::class.java
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val dataProfile = APIData.getInstance().getProfileData(requireContext())
        loginData = APIData.getInstance().getLoginData(requireContext())

        val editProfileParams = EditProfileParams()
        editProfileParams.listener = this
        editProfileParams.title = getString(R.string.profile)
        editProfileParams.firstNameLabel = getString(R.string.fname_name)
        // Each prefilled field falls back to an empty string when the stored profile or its user
        // is null.
        editProfileParams.firstName = dataProfile?.getUser()?.firstName ?: ""
        editProfileParams.firstNameError = getString(R.string.first_name_empty_error)
        editProfileParams.lastNameLabel = getString(R.string.lname_name)
        editProfileParams.lastName = dataProfile?.getUser()?.lastName ?: ""
        editProfileParams.lastNameError = getString(R.string.last_name_empty_error)
        editProfileParams.emailLabel = getString(R.string.email)
        editProfileParams.email = dataProfile?.getUser()?.getEmail_address() ?: ""
        editProfileParams.saveButtonText = getString(R.string.save)
        getBinding().editProfileView.init(editProfileParams)
        // Observed with the view lifecycle owner, so the callback stops once the view is
        // destroyed. Every branch hides the progress bar that saveProfile made visible.
        getViewModel().updateProfileResult.observe(viewLifecycleOwner) { result ->
            when (result) {
                is ApiResult.Success -> {
                    getBinding().progressBar.visibility = View.GONE
                    result.data.let {
                        it.getMessage()?.let { message ->
                            Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
                        }
                        // Replaces the stored profile with the whole response, serialized with
                        // Gson.
                        APIData.getInstance().saveProfileData(requireContext(), Gson().toJson(it))
                        loadingViewModel.isSuccess.value = true
                        removeChildFragment(this)
                    }
                }

                is ApiResult.Failure -> {
                    getBinding().progressBar.visibility = View.GONE
                    result.errorBody?.let {
                        it.getMessage()?.let {
                            Toast.makeText(requireContext(),it, Toast.LENGTH_SHORT).show()
                        }
                    }
                    // Only a 401 closes the form and sets isError. Any other failure code leaves
                    // the form open after the message is shown.
                    if(result.code == 401) {
                        removeChildFragment(this)
                        loadingViewModel.isError.value = true
                    }
                }

                else -> {
                    getBinding().progressBar.visibility = View.GONE
                }
            }
        }

    }

    /**
     * Hides the soft keyboard only when both the view and the activity are present. It then sends
     * the trimmed first and last names, but the email untrimmed; for example, "  Ann " is sent as
     * first_name "Ann".
     */
    override fun saveProfile(firstName: String, lastName: String, email: String) {
        view?.let { v ->
            activity?.let {
                val imm = it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(v.windowToken, 0)
            }
        }
        getBinding().progressBar.visibility = View.VISIBLE
        val userData = HashMap<String, String>()
        userData["first_name"] = firstName.trim()
        userData["last_name"] = lastName.trim()
        userData["email_address"] = email
        // The authorization value is token_type and access_token joined by one space, for example
        // "Bearer abc123".
        getViewModel().updateProfile(userData, "${loginData?.token_type} ${loginData?.access_token}")
    }

    override fun hideKeyboard() {
        view?.let { v ->
            activity?.let {
                val imm = it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(v.windowToken, 0)
            }
        }
    }

    /**
     * Hands the title bar action and this fragment to the base class handler.
     */
    override fun onLeftButtonClick(action: AMSTitleBar.LeftButton) {
        showTitleBarFragment(action, this)
    }

    companion object {
        const val NO_ERROR_CODE = 0
    }
}
