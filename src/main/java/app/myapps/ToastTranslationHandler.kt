package app.myapps

import app.myapps.LoginFragment as StateUtil

import android.widget.Toast

class ToastTranslationHandler(val fragment: StateUtil) : (String) -> Unit {
    /**
     * requireContext throws if the StateUtil is detached when the translation arrives.
     */
    override fun invoke(translation: String) = Toast.makeText(fragment.requireContext(), translation, Toast.LENGTH_LONG).show()
}
