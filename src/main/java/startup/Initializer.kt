package startup

import android.app.Application
import app.base.utils.AMSUtils
import com.google.crypto.tink.shaded.protobuf.i1_2
import prefs.PrefsHelper

/**
 * Runs once per process from the application class: takes back the app picked last
 * (AMSUtils.changeAppSettings saves its client id and secret) and points the base URLs at the
 * environment in i1_2.d.
 */
object Initializer {
    fun init(application: Application) {
        val clientId = PrefsHelper.getString(application, "client_id")
        val clientSecret = PrefsHelper.getString(application, "client_secret")
        if (clientId.isNotEmpty() && clientId != "0" && clientSecret.isNotEmpty() && clientSecret != "0") {
            i1_2.g = clientId
            i1_2.h = clientSecret
        }
        AMSUtils.switchEnvironment(i1_2.d)
    }
}
