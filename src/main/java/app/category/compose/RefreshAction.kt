/*
 * Refresh callback for the category view. When the style allows refreshing, it raises the loading
 * flag and checks for Wi-Fi or cellular connectivity. Online, it reloads data with the style and
 * notifies the listener. Offline, it only notifies the listener if items already exist; otherwise
 * it shows the offline state.
 */
package app.category.compose

import logging.Logger2
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.compose.runtime.MutableState
import com.appmysite.baselibrary.tagsCat.AMSCategoryComposeView
import model.PageListItem

internal class RefreshAction(private val style: TagStyle, private val categoryView: AMSCategoryComposeView, private val items: List<PageListItem>, private val loadingState: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        Logger2.i("Base Library", "refresh")
        // With refresh disabled, nothing happens, not even a change to the loading state.
        if (style.refreshEnabled) {
            loadingState.value = true
            // viewContext must be non-null, or !! throws.
            val connectivityManager = categoryView.viewContext!!.getSystemService(
                Context.CONNECTIVITY_SERVICE
            ) as ConnectivityManager
            val isConnected = connectivityManager.activeNetwork?.let { activeNetwork ->
                connectivityManager.getNetworkCapabilities(activeNetwork)?.let {
                    when {
                        it.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ->  true
                        it.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ->  true
                        else -> false
                    }
                }
            } ?: false

            if (isConnected) {
                categoryView.updateData(style)
                categoryView.listener?.onRefresh()
            } else {
                // Offline with existing items, the listener is notified without reloading, so the
                // current items stay on screen.
                if (items.size > 0) {
                    categoryView.listener?.onRefresh()
                } else {
                    categoryView.showOfflineState()
                }
            }
            // Reset within the same invocation, right after the calls above return.
            loadingState.value = false
        }
    }
}
