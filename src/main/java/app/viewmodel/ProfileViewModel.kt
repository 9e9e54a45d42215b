package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.network.ApiResult
import app.repository.ProfileRepository
import com.obbenix.app.network.models.login.LogoutData
import com.obbenix.app.network.models.userProfile.ProfileData

class ProfileViewModel(
    val repository: ProfileRepository
) : ViewModel() {

    /**
     * Each of these holds null until an extension block sets a result.
     */
    val updateProfileResult = MutableLiveData<ApiResult<ProfileData>>()
    val fetchProfileResult = MutableLiveData<ApiResult<ProfileData>>()
    /**
     * Logout and account deletion both yield LogoutData because both call logoutUser.
     */
    val logoutResult = MutableLiveData<ApiResult<LogoutData>>()
    val deleteAccountResult = MutableLiveData<ApiResult<LogoutData>>()
    val changePasswordResult = MutableLiveData<ApiResult<ProfileData>>()
}
