package app.myapps

import android.widget.Toast

class ToastTranslationHandler(val fragment: LoginFragment) : (String) -> Unit {
    /**
     * requireContext throws if the LoginFragment is detached when the translation arrives.
     */
    override fun invoke(translation: String) = Toast.makeText(fragment.requireContext(), translation, Toast.LENGTH_LONG).show()
}
