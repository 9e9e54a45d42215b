/*
 * Handles the init call's result during splash. On success it compares the returned init identity
 * with the stored settings, choosing between an app-update check and the master-token step. On
 * failure it separates an invalid master token from other errors. Every other path ends in the
 * view model's setMasterToken with the stored ApiSettings.masterToken.
 */
package app.myapps

import androidx.lifecycle.Observer
import config.ApiSettings
import com.google.gson.Gson
import com.obbenix.app.network.APIData
import com.obbenix.app.network.response.InitApiResponse
import api.ApiResult

class InitResultObserver(
    val fragment: SplashFragment
) : Observer<ApiResult<Any?>> {

    override fun onChanged(result: ApiResult<Any?>) {
        when (result) {
            is ApiResult.Success -> {
                // A Gson round-trip turns the untyped result.data into an InitApiResponse; a null
                // payload parses back to null and ends in setMasterToken.
                val gson = Gson()

                val userDataJson = gson.toJson(result.data)
                try {
                    if (userDataJson != null) {
                        val initModel = gson.fromJson(userDataJson, InitApiResponse::class.java)
                        if (APIData.instance == null) {
                            APIData.instance = APIData()
                        }
                        val settingsData = (APIData.instance ?: APIData()).loadSettings(fragment.requireContext())
                        // Settings count as current only if _id and init_updated_at are present on
                        // both sides and equal; stored _id a at t1 against new a at t2 differs and
                        // goes to setMasterToken.
                        if (settingsData?._id != null && settingsData.init_updated_at != null && initModel?._id != null && initModel.init_updated_at != null
                            && settingsData._id == initModel._id && settingsData.init_updated_at == initModel.init_updated_at
                        ) { // check for app update
                            fragment.checkForAppUpdate()
                        } else {
                            fragment.getViewModel().setMasterToken(ApiSettings.masterToken)}
                    } else
                        fragment.getViewModel().setMasterToken(ApiSettings.masterToken)

                } catch (e: Exception) {
                    fragment.getViewModel().setMasterToken(ApiSettings.masterToken)
                }
            }

            is ApiResult.Failure -> {
                // Only a 419 whose message matches this text, ignoring case, counts as an invalid
                // token; a missing message becomes "null" and never matches.
                if (result.code == 419) {
                    val message = result.errorBody?.message.toString()
                    if (message.equals("Unauthenticated. Invalid Master token.",
                            ignoreCase = true)) {
                        fragment.getViewModel().onTokenInvalid()
                    }
                    else
                        fragment.getViewModel().setMasterToken(ApiSettings.masterToken)
                } else
                    fragment.getViewModel().setMasterToken(ApiSettings.masterToken)
            }

            else -> {

                fragment.getViewModel().setMasterToken(ApiSettings.masterToken)
            }
        }
    }
}
