/*
 * Loads saved client credentials into ApiSettings and applies the configured environment's base
 * URLs.
 */
package startup

import android.app.Application
import app.base.utils.AMSUtils
import config.ApiSettings
import prefs.PrefsHelper

/**
 * Runs once per process from the application class: takes back the app picked last
 * (AMSUtils.changeAppSettings saves its client id and secret) and points the base URLs at the
 * environment in ApiSettings.environment.
 */
object Initializer {
    fun init(application: Application) {
        val clientId = PrefsHelper.getString(application, "client_id")
        val clientSecret = PrefsHelper.getString(application, "client_secret")
        // Both values must be non-empty and not "0", a value changeAppSettings can store;
        // otherwise ApiSettings keeps its current credentials.
        if (clientId.isNotEmpty() && clientId != "0" && clientSecret.isNotEmpty() && clientSecret != "0") {
            ApiSettings.clientId = clientId
            ApiSettings.clientSecret = clientSecret
        }
        // This runs even when no credentials were loaded.
        AMSUtils.switchEnvironment(ApiSettings.environment)
    }
}
