/*
 * Callback that ignores its Boolean and runs the splash fragment's app-update check.
 */
package app.myapps

class NavigateHomeLambda(val fragment: SplashFragment) : (Boolean) -> Unit {

    override fun invoke(result: Boolean) {
        fragment.checkForAppUpdate()
    }
}
