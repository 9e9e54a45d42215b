/*
 * No-argument callback that logs and forwards a timeout click only when the category view has a
 * listener; otherwise it does nothing.
 */
package app.category.compose

import logging.Logger2
import com.appmysite.baselibrary.tagsCat.AMSCategoryComposeView

internal class OnTimeOutAction(private val categoryView: AMSCategoryComposeView) : () -> Unit {
    override fun invoke() {
        categoryView.listener?.let {
            Logger2.i("Base Library", "On Time Out clicked")
            it.onTimeOutClicked()
        }
    }
}
