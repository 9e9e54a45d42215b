/*
 * Checks both fields, then passes the user id and both passwords to the view model and waits for
 * changePasswordResult. The progress bar appears when a request is sent and hides when any result
 * arrives.
 */
package app.myapps

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.Toast
import androidx.core.view.ViewCompat
import api.ApiResult
import com.obbenix.app.R
import com.obbenix.app.network.APIData

/**
 * The change-password screen opened from the profile: the old and the new password and a button.
 * An empty field gets its error and nothing is sent. Otherwise ProfileViewModel.changePassword
 * sends both with the logged-in user's "user_id" (from the login data, else the stored user id);
 * on success the backend's message is toasted and the screen closes, on failure its error
 * message is toasted and the screen stays. The back button closes it.
 */
class ChangePasswordFragment : ProfileSubScreen(R.layout.fragment_change_password) {

    override fun heading(): String = getString(R.string.title_change_password)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val oldField = ViewCompat.requireViewById<EditText>(view, R.id.old_password)
        val newField = ViewCompat.requireViewById<EditText>(view, R.id.new_password)
        val progress = ViewCompat.requireViewById<ProgressBar>(view, R.id.progress_bar)

        ViewCompat.requireViewById<Button>(view, R.id.change_password_button).setOnClickListener {
            val oldPassword = oldField.text.toString()
            val newPassword = newField.text.toString()
            // Both errors are set or cleared on every tap before the early return. As a result,
            // two empty fields show both errors at once, and a corrected field loses its old
            // error.
            oldField.error = if (oldPassword.isEmpty()) getString(R.string.old_password_empty_error) else null
            newField.error = if (newPassword.isEmpty()) getString(R.string.new_password_empty_error) else null
            if (oldPassword.isEmpty() || newPassword.isEmpty()) return@setOnClickListener
            val apiData = APIData.getInstance()
            // The login data's id takes priority; the separately stored user id is used only when
            // no login data is kept.
            val userId = apiData.getLoginData(requireContext())?.user_id ?: apiData.getUserId(requireContext())
            progress.visibility = View.VISIBLE
            getViewModel().changePassword(hashMapOf("user_id" to userId), oldPassword, newPassword)
        }

        // The observer is tied to the view's lifecycle, so it stops when the view is destroyed.
        getViewModel().changePasswordResult.observe(viewLifecycleOwner) { result ->
            progress.visibility = View.GONE
            when (result) {
                is ApiResult.Success -> {
                    result.data.getMessage()?.let {
                        Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show()
                    }
                    // The screen closes even when the backend sent no message.
                    removeFragment()
                }

                is ApiResult.Failure -> result.errorBody?.getMessage()?.let {
                    Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
