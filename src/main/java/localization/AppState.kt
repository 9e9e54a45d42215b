/*
 * Holds process-wide display flags that other code reads and writes directly, with no checks.
 */
package localization

/**
 * The app's display state: layout direction, offline mode and language.
 */
object AppState {
    var isRtl = false
    var isOfflineMode = false
    var languageCode = "en"

    enum class ThemeMode { LIGHT, DARK }
}
