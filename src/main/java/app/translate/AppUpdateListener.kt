package app.translate

import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.UpdateAvailability
import app.base.utils.AMSUtils
import app.myapps.SplashFragment

/**
 * The update check of SplashFragment.onResume: an update that the app started and that is still
 * in progress is resumed, with [updateType] (an AppUpdateType value; the caller gives 1,
 * IMMEDIATE), its result going to SplashFragment.updateLauncher. Anything else is left alone.
 */
class AppUpdateListener(
    private val updateType: Int,
    private val appUpdateManager: AppUpdateManager,
    private val fragment: SplashFragment
) : OnSuccessListener<Any?> {

    /** The splash holds the update-info task as Task<*>, so the info arrives untyped. */
    override fun onSuccess(result: Any?) {
        val info = result as AppUpdateInfo
        if (fragment.isAdded
            && info.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS
        ) {
            AMSUtils.logAppInfo("Resuming the update in progress")
            appUpdateManager.startUpdateFlowForResult(
                info,
                fragment.updateLauncher,
                AppUpdateOptions.defaultOptions(updateType)
            )
        }
    }
}
