package app.myapps

import com.google.android.gms.tasks.OnFailureListener
import logging.Logger2

/**
 * A failed update check (for example no Play Store) is logged and the splash goes on to the
 * app-open ads.
 */
class UpdateFailureListener(private val fragment: SplashFragment) : OnFailureListener {

    override fun onFailure(e: Exception) {
        Logger2.warn("AppUpdate", "Update check failed", e)
        fragment.showAppOpenAds()
    }
}
