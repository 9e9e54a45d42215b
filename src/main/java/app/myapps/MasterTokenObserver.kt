/*
 * Handles the master-token response during splash: success stores the token and passes it on, and
 * any other result sends the user to login.
 */
package app.myapps

import androidx.lifecycle.Observer
import config.ApiSettings
import com.obbenix.app.MainApplication
import com.obbenix.app.network.APIData
import com.obbenix.app.network.response.MasterTokenResponse
import api.ApiResult

class MasterTokenObserver(
    val fragment: SplashFragment
) : Observer<ApiResult<MasterTokenResponse>> {

    override fun onChanged(result: ApiResult<MasterTokenResponse>) {
        when (result) {

            is ApiResult.Success -> {

                if (APIData.instance == null) {
                    APIData.instance = APIData()
                }
                // the shared APIData instance must exist before the token is stored
                APIData.instance!!

                val context = fragment.requireContext()
                // The token is written to encrypted preferences under masterToken, copied into
                // ApiSettings, then given to the view model; apply writes asynchronously.
                val token = result.data.access_token
                (context.applicationContext as MainApplication).encryptedSharedPrefs.prefs.edit()
                    .putString("masterToken", token)
                    .apply()

                ApiSettings.masterToken = token
                fragment.getViewModel().setMasterToken(result.data.access_token)
            }

            is ApiResult.Failure -> {
                fragment.navigateToLogin()
            }

            else -> {
                fragment.navigateToLogin()
            }
        }
    }

}
