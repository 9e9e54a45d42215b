/*
 * Handles each login API result for a LoginFragment and picks where the user goes next. The
 * progress bar is hidden on every emission. A Success payload is saved as JSON through APIData.
 * Then, for success or failure alike, the fragment's fromSplash flag picks one of two routes. If
 * fromSplash is false, it marks loginStatus true and removes the fragment from HomeActivity. If it
 * is true, it restarts HomeActivity in a fresh task.
 */
package app.myapps

import android.content.Intent
import android.view.View
import androidx.lifecycle.Observer
import api.ApiResult
import com.google.gson.Gson
import com.obbenix.app.network.APIData
import com.obbenix.app.ui.activities.HomeActivity

class LoginStateObserver(val fragment: LoginFragment) : Observer<ApiResult<*>?> {
    override fun onChanged(result: ApiResult<*>?) {
        // The bar is hidden before the null check, so even a null emission clears it.
        val progressBar = this.fragment.getBinding().progressBar
        progressBar.visibility = View.GONE

        if (result == null) {
            return
        }
        if (result is ApiResult.Success<*>) {
            // Only a Success result is stored; its data is turned into a JSON string with Gson.
            APIData.getInstance().saveLoginData(
                this.fragment.requireContext(), Gson().toJson(
                    result.data
                )
            )
            // Here the activity must be a HomeActivity, or the cast below throws.
            if (!this.fragment.fromSplash) {
                this.fragment.viewModelOf().loginStatus.value = true
                (this.fragment.requireActivity() as HomeActivity).removeFragment(
                    this.fragment
                )
                return
            }
            val activity = this.fragment.requireActivity()
            val intent = Intent(activity, HomeActivity::class.java)
            // NEW_TASK with CLEAR_TASK makes HomeActivity the root of a new task and drops the old
            // activities; finish() then ends the current one.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            activity.startActivity(intent)
            activity.finish()
        } else if (!this.fragment.fromSplash) {
            this.fragment.viewModelOf().loginStatus.value = true
            (this.fragment.requireActivity() as HomeActivity).removeFragment(
                this.fragment
            )
        } else {
            val activity = this.fragment.requireActivity()
            val intent = Intent(activity, HomeActivity::class.java)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            activity.startActivity(intent)
            activity.finish()
        }
    }
}
