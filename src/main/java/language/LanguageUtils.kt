/*
 * getLanguages builds a new list on each call, with English first; regional variants carry a
 * dashed region (pt-BR, pt-PT, zh-CN) and the rest a bare code. Language is not a data class, so
 * two entries are equal only when they are the same object.
 */
package language

/**
 * The languages the app can show: code (as "pt-BR"), English name and own title.
 */
object LanguageUtils {
    class Language(val code: String, val name: String, val title: String)

    fun getLanguages(): List<Language> = listOf(
        Language("en", "English", "English"),
        Language("ar", "Arabic", "العربية"),
        Language("de", "German", "Deutsch"),
        Language("es", "Spanish", "Español"),
        Language("fr", "French", "Français"),
        Language("he", "Hebrew", "עברית"),
        Language("hi", "Hindi", "हिन्दी"),
        Language("it", "Italian", "Italiano"),
        Language("pt-BR", "Portuguese (Brazil)", "Português (Brasil)"),
        Language("pt-PT", "Portuguese (Portugal)", "Português (Portugal)"),
        Language("zh-CN", "Chinese (Simplified)", "简体中文")
    )
}
