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


    fun dismissDialog() {
        dialogVisible.value = false
    }
}
