/*
 * Sends the trimmed e-mail and the password exactly as typed, then observes loginResult with the
 * view's lifecycle. Failures are handled here: the progress bar stops, and the message goes
 * through TranslationManager to a ToastTranslationHandler. Every other result goes to the one
 * LoginStateObserver created for each view.
 */
package app.myapps

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import api.ApiResult
import app.base.BaseFragment
import app.repository.LoginRepository
import app.translation.TranslationManager
import app.viewmodel.LoadingViewModel
import app.viewmodel.LoginViewModel
import com.obbenix.app.databinding.FragmentAccountBinding

/**
 * The login screen: e-mail and password through LoginViewModel. A refused login shows the server's
 * message (translated) and stays; a login hands on to LoginStateObserver.
 */
class LoginFragment : BaseFragment<LoginViewModel, FragmentAccountBinding, LoginRepository>() {
    /**
     * Scoped to the activity, so fragments of the same activity share this loading state.
     */
    private val loadingViewModel: LoadingViewModel by activityViewModels()
    /**
     * False when either the argument or the whole arguments bundle is missing.
     */
    val fromSplash: Boolean get() = arguments?.getBoolean("fromSplash") ?: false

    fun viewModelOf(): LoadingViewModel = loadingViewModel

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentAccountBinding.inflate(inflater, container, false)

    override fun createRepository() = LoginRepository(loader.provideApiService())

    override fun getViewModelClass() = LoginViewModel::class.java

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val loginStateObserver = LoginStateObserver(this)
        binding.signIn.setOnClickListener {
            val email = binding.email.text.toString().trim()
            binding.progressBar.visibility = View.VISIBLE
            viewModel.performLogin(hashMapOf("email" to email, "password" to binding.password.text.toString()), email)
        }
        viewModel.loginResult.observe(viewLifecycleOwner) { result ->
            if (result is ApiResult.Failure) {
                binding.progressBar.visibility = View.GONE
                // A failure with no error body or message falls back to "Login failed", which is
                // translated as well.
                TranslationManager.translate(result.errorBody?.message ?: "Login failed", ToastTranslationHandler(this))
            } else {
                loginStateObserver.onChanged(result)
            }
        }
    }
}
