/*
 * Retry callback that raises the loading flag and, with a network, reloads using the view's
 * current tagStyle (skipped when null) and notifies the listener; without one it shows the offline
 * state. Unlike refresh, it has no style gate and ignores existing items.
 */
package app.category.compose

import common.NetworkUtils
import androidx.compose.runtime.MutableState
import com.appmysite.baselibrary.tagsCat.AMSCategoryComposeView

internal class RetryAction(private val categoryView: AMSCategoryComposeView, private val loadingState: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        loadingState.value = true
        val isNetworkAvailable: Boolean = NetworkUtils.isNetworkAvailable(categoryView.viewContext!!)
        if (isNetworkAvailable) {
            categoryView.tagStyle?.let { categoryView.updateData(it) }
            categoryView.listener?.onRefresh()
        } else {
            categoryView.showOfflineState()
        }
        loadingState.value = false
    }
}
