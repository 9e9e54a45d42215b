package app.category.compose

import logging.Logger2
import com.appmysite.baselibrary.tagsCat.AMSCategoryComposeView
import kotlin.jvm.functions.Function0

/**
 * Without a listener the timeout tap does nothing and nothing is logged.
 */
internal class OnTimeOutAction(private val categoryView: AMSCategoryComposeView) : Function0<Unit> {
    override fun invoke() {
        categoryView.listener?.let {
            Logger2.i("Base Library", "On Time Out clicked")
            it.onTimeOutClicked()
        }
    }
}
