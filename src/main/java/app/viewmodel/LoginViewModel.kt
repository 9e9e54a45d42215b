/*
 * Holds the login screen's LiveData results, one per request kind, all filled from its
 * LoginRepository. Only performLogin launches work itself, in viewModelScope. The verify, register
 * and profile extension functions write verifyResult, registerResult and profileResult when they
 * are called from a coroutine.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.ApiResult
import app.repository.LoginRepository
import com.obbenix.app.network.models.login.ForgotPasswordData
import com.obbenix.app.network.models.login.LoginData
import com.obbenix.app.network.models.login.VerifyUserData
import com.obbenix.app.network.models.userProfile.ProfileData
import kotlinx.coroutines.launch
import java.util.HashMap

class LoginViewModel(
    val repository: LoginRepository
) : ViewModel() {

    val verifyResult = MutableLiveData<ApiResult<VerifyUserData>>()
    val loginResult = MutableLiveData<ApiResult<LoginData>>()
    val registerResult = MutableLiveData<ApiResult<LoginData>>()
    val profileResult = MutableLiveData<ApiResult<ProfileData>>()
    val forgotPasswordResult = MutableLiveData<ApiResult<ForgotPasswordData>>()

    fun performLogin(credentials: HashMap<String, Any>,  email: String) {
        viewModelScope.launch {
            // The repository takes email first and then credentials, which is the reverse of this
            // method's parameter order.
            loginResult.value = repository.loginUser( email ,credentials)
        }
    }
}
