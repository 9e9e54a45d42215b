/*
 * Uses the Play update info to choose between an immediate in-app update and carrying on with the
 * splash. Apart from a detached fragment or a flow that actually started, every path ends in
 * showAppOpenAds, so the splash moves on whenever no update applies.
 */
package app.myapps

import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import app.base.utils.AMSUtils

/**
 * The forced update check of the splash: when an update is available and may be installed at
 * once, the immediate update flow starts (SplashFragment.updateLauncher gets its result);
 * otherwise, or when the flow cannot start, the splash goes on to the app-open ads.
 */
class ForceUpdateListener(
    private val appUpdateManager: AppUpdateManager,
    private val fragment: SplashFragment
) : OnSuccessListener<Any?> {

    /** The splash holds the update-info task as Task<*>, so the info arrives untyped. */
    override fun onSuccess(result: Any?) {
        val info = result as AppUpdateInfo
        // Checked before any UI work, since the task can complete after the splash is gone.
        if (!fragment.isAdded) {
            return
        }
        if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
            && info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
        ) {
            AMSUtils.logAppInfo("Update available: starting the immediate update")
            val started = appUpdateManager.startUpdateFlowForResult(
                info,
                fragment.updateLauncher,
                AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE)
            )
            // True means the flow was launched and its outcome will reach updateLauncher, so the
            // ads must not also start here.
            if (started) {
                return
            }
        }
        fragment.showAppOpenAds()
    }
}
