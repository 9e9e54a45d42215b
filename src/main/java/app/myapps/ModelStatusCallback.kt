/*
 * Does nothing when the model is already downloaded or the fragment is detached. Outside
 * MainActivity the bar is not touched either.
 */
package app.myapps

import android.view.View
import com.obbenix.app.MainActivity

/**
 * Gets whether the translation model of the chosen language is already on the device; when it is
 * missing, MainActivity's progress bar is shown while TranslationHelper prepares it.
 */
class ModelStatusCallback(private val fragment: SplashFragment) : (Boolean) -> Unit {

    override fun invoke(downloaded: Boolean) {
        if (downloaded || !fragment.isAdded) {
            return
        }
        val activity = fragment.activity
        if (activity is MainActivity) {
            activity.progressbar.visibility = View.VISIBLE
        }
    }
}
