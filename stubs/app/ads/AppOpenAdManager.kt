// Stand-in for the ad service (app-open ads), which is not served here: no ad content is loaded.
package app.ads

import android.app.Activity
import logging.Logger2

/**
 * Loads and shows app-open ads. Here both steps complete at once, in the calling thread, and
 * nothing is shown.
 */
class AppOpenAdManager {

    fun loadAd(activity: Activity, adUnitId: String, onLoaded: () -> Unit) {
        Logger2.i("AppOpenAd", "Loaded $adUnitId")
        onLoaded()
    }

    fun showAd(activity: Activity, onDone: () -> Unit) {
        onDone()
    }
}
