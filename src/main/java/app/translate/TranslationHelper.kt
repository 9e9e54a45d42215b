package app.translate

import com.google.mlkit.common.model.RemoteModelManager
import com.google.mlkit.nl.translate.TranslateRemoteModel
import logging.Logger2

/**
 * Prepares the translation model of the app's language. Texts are written in [sourceLanguage]
 * ("en"); [currentLanguage] is the language last asked for, and [isReady] tells whether a model
 * for it has been prepared.
 */
object TranslationHelper {

    val sourceLanguage = "en"

    var currentLanguage = sourceLanguage
        private set

    var isReady = false
        private set

    /**
     * Records [lang] and has the model manager download its model (at once when it is there
     * already). [onDone] gets true when a translator is ready for a language other than
     * [sourceLanguage], and false when none is needed or the download failed. It is always called
     * from the task's listener, never before this function returns.
     */
    fun prepareTranslator(lang: String, onDone: (Boolean) -> Unit) {
        currentLanguage = lang
        isReady = false
        RemoteModelManager.getInstance()
            .download(TranslateRemoteModel.Builder(lang).build())
            .addOnSuccessListener {
                // A later call for another language wins; this answer is only passed on.
                if (currentLanguage == lang) {
                    isReady = true
                }
                onDone(lang != sourceLanguage)
            }
            .addOnFailureListener { e ->
                Logger2.warn("Language", "Model download failed for $lang", e)
                onDone(false)
            }
    }
}
