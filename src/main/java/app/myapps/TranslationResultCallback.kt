package app.myapps

import android.view.View
import com.obbenix.app.MainActivity
import kotlin.jvm.internal.Ref

/**
 * Gets the outcome of TranslationHelper.prepareTranslator: hides MainActivity's progress bar
 * unless [progressHidden] says it is hidden already, then passes the result to [onResult].
 */
class TranslationResultCallback(
    private val fragment: SplashFragment,
    private val progressHidden: Ref.BooleanRef,
    private val onResult: LanguageCallback
) : (Boolean) -> Unit {

    override fun invoke(result: Boolean) {
        if (!progressHidden.element && fragment.isAdded) {
            val activity = fragment.activity
            if (activity is MainActivity) {
                progressHidden.element = true
                activity.progressbar.visibility = View.GONE
            }
        }
        onResult.invoke(result)
    }
}
