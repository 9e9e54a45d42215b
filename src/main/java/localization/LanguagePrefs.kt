/*
 * Keeps the chosen language in memory and copies each change into AppState.languageCode.
 */
package localization

/**
 * The language state: the saved choice ("0" for none) and the app's default language.
 */
object LanguagePrefs {
    var currentLang = "0"
    var defaultLang = "en"

    /** Makes lang the current language, then runs [then]. */
    fun setLanguage(lang: String, then: () -> Unit) {
        currentLang = lang
        // This is set before then() runs, so the callback already sees the new code.
        AppState.languageCode = lang
        then()
    }
}
