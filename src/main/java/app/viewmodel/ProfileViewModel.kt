/*
 * Exposes one LiveData per profile request and starts each request in viewModelScope. Every public
 * method launches a coroutine that calls the repository, either directly or through an extension
 * block, and that coroutine assigns the result for observers to receive. Logout and account
 * deletion call their callback only on success, and do so before posting the result.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.ApiResult
import app.repository.ProfileRepository
import com.obbenix.app.network.models.login.LogoutData
import com.obbenix.app.network.models.userProfile.ProfileData
import config.ApiSettings
import kotlinx.coroutines.launch

class ProfileViewModel(
    val repository: ProfileRepository
) : ViewModel() {

    val updateProfileResult = MutableLiveData<ApiResult<ProfileData>>()
    val fetchProfileResult = MutableLiveData<ApiResult<ProfileData>>()
    val logoutResult = MutableLiveData<ApiResult<LogoutData>>()
    val deleteAccountResult = MutableLiveData<ApiResult<LogoutData>>()
    val changePasswordResult = MutableLiveData<ApiResult<ProfileData>>()

    fun fetchProfile(token: String, userId: String) {
        viewModelScope.launch { fetchProfileResult.value = repository.getUserProfile(token, userId) }
    }

    fun updateProfile(payload: HashMap<String, String>, accessToken: String) {
        // The base URL is read from ApiSettings.customApiBaseUrl each time an update is launched,
        // not fixed when the view model is built.
        viewModelScope.launch { UpdateUserProfileDataBlock(payload, accessToken, ApiSettings.customApiBaseUrl) }
    }

    fun changePassword(profileData: HashMap<String, String>, oldPassword: String, newPassword: String) {
        // The result lands in changePasswordResult once the repository returns.
        viewModelScope.launch { ChangePasswordBlock(profileData, oldPassword, newPassword) }
    }

    fun performLogout(accessToken: String, onLoggedOut: () -> Unit) {
        viewModelScope.launch { PerformLogoutBlock(accessToken, onLoggedOut) }
    }

    fun deleteAccount(accessToken: String, onDeleted: () -> Unit) {
        viewModelScope.launch { DeleteAccountBlock(accessToken, onDeleted) }
    }
}
