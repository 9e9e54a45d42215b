package app.translation

import app.translate.TranslationHelper

/**
 * Translates the app's texts into the app's language.
 */
object TranslationManager {

    /**
     * Passes [text] translated to [onResult]. Texts are written in the source language, and this
     * build has no translator (ML Kit translation is not served; only its model preparation is
     * stood in for), so [onResult] gets [text] as written, at once, whatever language
     * [TranslationHelper] has prepared.
     */
    fun translate(text: String, onResult: (String) -> Unit) {
        onResult(text)
    }
}
