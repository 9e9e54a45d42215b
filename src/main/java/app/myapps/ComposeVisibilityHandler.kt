package app.myapps

import android.view.View
import com.obbenix.app.MainActivity
import kotlin.jvm.internal.Ref

/**
 * Clears and hides MainActivity's compose view, then passes the result on.
 */
class ComposeVisibilityHandler(
    private val host: SplashFragment,
    private val visibleFlag: Ref.BooleanRef,
    private val onResult: (Boolean) -> Unit
) : (Boolean) -> Unit {
    override fun invoke(isOnboardingShown: Boolean) {
        // A detached fragment has no activity, so the view cleanup is skipped.
        if (host.activity is MainActivity && host.isAdded) {
            visibleFlag.element = true
            if (host.activity is MainActivity) {
                (host.activity as MainActivity).composeView.removeAllViews()
                (host.activity as MainActivity).composeView.visibility = View.GONE
            }
        }

        // The flag is passed through unchanged; hiding happens either way.
        if (isOnboardingShown) {
            onResult(true)
        } else {
            onResult(false)
        }
    }
}
