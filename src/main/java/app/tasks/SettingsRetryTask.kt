package app.tasks

import android.os.Handler
import android.os.Looper
import app.base.utils.AMSUtils
import app.myapps.SplashFragment
import com.obbenix.app.network.APIData

/**
 * Retries the splash settings fetch that was put off for want of network: with a network now it
 * fetches the settings with the stored master token, still offline it posts itself again after
 * 3 s, and it stops once the fragment is no longer added.
 * [retryTag] is the caller's tag, as given; it is only logged and does not limit the retries.
 */
class SettingsRetryTask(
    private val fragment: SplashFragment,
    private val retryTag: Int
) : Runnable {

    override fun run() {
        if (!fragment.isAdded) {
            return
        }
        val context = fragment.requireContext()
        if (AMSUtils.isNetworkAvailable(context)) {
            AMSUtils.logAppInfo("Settings retry ($retryTag): network is back")
            fragment.getViewModel().getSettings(APIData.getInstance().getMasterToken(context))
        } else {
            Handler(Looper.getMainLooper()).postDelayed(this, 3000L)
        }
    }
}
