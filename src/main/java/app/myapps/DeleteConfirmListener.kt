/*
 * Handles confirmation of the delete-account sheet. It shows the profile progress bar and asks the
 * view model to delete the account with ApiSettings.masterToken. It passes a completion lambda
 * that clears stored login data and then runs the caller's callback. Cancelling does nothing.
 */
package app.myapps

import android.view.View
import app.bottomsheet.ConfirmSheetListener
import prefs.PrefsHelper
import config.ApiSettings
import com.obbenix.app.databinding.FragmentProfileBinding

class DeleteConfirmListener(
    val fragment: ProfileFragment,
    val onConfirm: () -> Unit
) : ConfirmSheetListener {

    override fun onConfirm() {
        (fragment.getBinding() as FragmentProfileBinding).progressBar.visibility = View.VISIBLE
        val viewModel = fragment.getViewModel()
        val accessToken = ApiSettings.masterToken
        val onComplete = {
            PrefsHelper.remove(fragment.requireContext(), "isLoggedIn")
            PrefsHelper.remove(fragment.requireContext(), "login_data")
            PrefsHelper.remove(fragment.requireContext(), "user_profile_data")
            onConfirm.invoke()
        }
        viewModel.deleteAccount(accessToken, onComplete)
    }

    override fun onCancel() = Unit
}
