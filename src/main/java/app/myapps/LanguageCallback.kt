/*
 * Being a fun interface, it lets callers pass a lambda that takes the Boolean.
 */
package app.myapps

/**
 * Told by SplashFragment.setLanguageAndProceed whether a translator is ready for the chosen
 * language (true) or not needed or not available (false).
 */
fun interface LanguageCallback {
    fun invoke(result: Boolean)
}
