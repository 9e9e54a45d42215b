package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class LoadingViewModel : ViewModel() {

    val loading = MutableLiveData<Boolean>()
    val dialogVisible = MutableLiveData<Boolean>()
    /**
     * These are nullable, so they can be cleared to null as well as set to true or false.
     */
    val isSuccess = MutableLiveData<Boolean?>()
    val isError = MutableLiveData<Boolean?>()
    val isVisible = MutableLiveData<Boolean>()
    /** Set to true by the profile screen once a logout has succeeded at the backend. */
    val logoutSuccess = MutableLiveData<Boolean>()
    /** Set true when the login screen closes, so the screens below can refresh: [loading] under the login screen's name. */
    val loginStatus get() = loading


    fun dismissDialog() {
        dialogVisible.value = false
    }
}
