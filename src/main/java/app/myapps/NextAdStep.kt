/*
 * Advances one ad per callback. With two ads, finishing index 0 shows index 1, and finishing index
 * 1 (1 + 1 = 2, not below 2) leaves the splash. An empty list navigates on at once.
 */
package app.myapps

import com.obbenix.app.network.response.settingsResponse.AppMonetizationData
import com.obbenix.app.network.response.settingsResponse.SettingsResponse

/**
 * Runs when the app-open ad at [index] is done: shows the next ad of [adsList] if there is one,
 * else goes on to the next screen. Does nothing once the fragment is detached.
 */
class NextAdStep(
    private val index: Int,
    private val apiResponse: SettingsResponse,
    private val fragment: SplashFragment,
    private val adsList: List<AppMonetizationData>
) : () -> Unit {

    override fun invoke() {
        if (!fragment.isAdded) {
            return
        }
        if (index + 1 < adsList.size) {
            fragment.showAdAt(index + 1, adsList, apiResponse)
        } else {
            fragment.navigateToNextScreen()
        }
    }
}
