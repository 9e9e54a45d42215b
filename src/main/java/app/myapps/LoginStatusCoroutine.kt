package app.myapps

import android.content.Context
import com.obbenix.app.network.APIData

class LoginStatusCoroutine(private val pageFragment: HomeChatFragment) {


    // Re-checks the login status with the stored token when the user is logged in
    fun invokeSuspend() {
        // If the flag is absent it reads as false, so no check is made.
        val isLoggedIn = pageFragment.requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
            .getBoolean("isLoggedIn", false)
        if (isLoggedIn) {
            val loginData = APIData.getInstance().getLoginData(pageFragment.requireContext())
            val homeViewModel = pageFragment.getViewModel()
            homeViewModel.checkLogin("${loginData?.token_type} ${loginData?.access_token}")
        }
    }
}
