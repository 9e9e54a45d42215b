/*
 * Registers a default-network callback when the view model is created and unregisters it in
 * onCleared, so the listener lives exactly as long as the view model. The callbacks arrive off the
 * main thread, hence postValue, and networkState holds no value until the first callback.
 */
package connectivity

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * The host activity's network state, shared by its screens: true once a network is available,
 * false when it is lost.
 */
class NetworkStateViewModel(application: Application) : AndroidViewModel(application) {
    private val state = MutableLiveData<Boolean>()
    val networkState: LiveData<Boolean>? = state

    private val manager = application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    private val callback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) = state.postValue(true)

        override fun onLost(network: Network) = state.postValue(false)
    }

    init {
        manager.registerDefaultNetworkCallback(callback)
    }

    override fun onCleared() = manager.unregisterNetworkCallback(callback)
}
