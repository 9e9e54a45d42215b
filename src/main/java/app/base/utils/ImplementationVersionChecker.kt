/*
 * Decides whether the app runs a custom implementation by reading implementationVersion from the
 * settings response. The response is taken once from the shared APIData instance, creating that
 * instance if it is missing, and is then cached in the field.
 */
package app.base.utils

import androidx.fragment.app.FragmentActivity
import com.obbenix.app.network.APIData
import com.obbenix.app.network.response.settingsResponse.SettingsResponse

class ImplementationVersionChecker(activity: FragmentActivity) {
    var settingsResponse: SettingsResponse? = null
    fun isCustomImplementation(): Boolean {

        if (settingsResponse == null) {
            if (APIData.instance == null) {
                APIData.instance =
                    APIData()
            }
            settingsResponse = (APIData.instance ?: APIData()).settingsResponse
        }
        // The response must be non-null here, or !! throws.
        val implementationVersion = settingsResponse!!.implementationVersion
        // Null or "1" gives false; any other value, such as "2", gives true.
        return implementationVersion != null && implementationVersion != "1"
    }
}
