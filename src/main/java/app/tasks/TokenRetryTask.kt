package app.tasks

import android.os.Handler
import android.os.Looper
import app.base.utils.AMSUtils
import app.myapps.SplashFragment

/**
 * Retries the splash master-token request that was put off for want of network: with a network
 * now it asks for the token, still offline it posts itself again after 3 s, and it stops once the
 * fragment is no longer added.
 * [retryTag] is the caller's tag, as given; it is only logged and does not limit the retries.
 */
class TokenRetryTask(
    private val fragment: SplashFragment,
    private val retryTag: Int
) : Runnable {

    override fun run() {
        if (!fragment.isAdded) {
            return
        }
        if (AMSUtils.isNetworkAvailable(fragment.requireContext())) {
            AMSUtils.logAppInfo("Token retry ($retryTag): network is back")
            fragment.getViewModel().getMasterToken()
        } else {
            Handler(Looper.getMainLooper()).postDelayed(this, 3000L)
        }
    }
}
