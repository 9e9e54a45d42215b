/*
 * Holds app-wide mutable state in one singleton: base URLs, the domain, launch and load flags, the
 * last URL, an analytics flag and a shared notification handler. It also provides helpers that
 * reset stored credentials and cached data, check connectivity, reformat timestamps, open links in
 * a custom tab, pick base URLs by environment name, and log. changeAppSettings and
 * switchEnvironment write the global fields in ApiSettings, which other code then reads. The
 * database clear in changeAppSettings runs on a background coroutine and may finish after the
 * method returns.
 */
package app.base.utils

import logging.Logger2
import prefs.PrefsHelper
import config.AppConfig
import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import config.ApiSettings
import com.obbenix.app.MainApplication
import com.obbenix.app.base.AppDatabase
import com.obbenix.app.network.models.NotificationHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

object AMSUtils {

    var customApiUrl = ""
    var adminApiUrl = ""
    var appBaseUrl = ""
    @JvmField
    var appDomain = ""
    var isLoaded = false
    var isFirstLaunch = true
    /**
     * One handler instance is created when the object is first accessed, and every caller shares
     * it until it is reassigned.
     */
    var notificationHandler = NotificationHandler()
    var lastUrl = ""
    var isAnalyticsEnabled = true

    /**
     * Function to change app settings and clear cached data.
     * @param context - context
     * @param clientId - client id
     * @param clientSecret - client secret
     */
    fun changeAppSettings(context: Context, clientId: String?, clientSecret: String?) {
        // A "0" for either value leaves ApiSettings.clientId and clientSecret as they were, yet both
        // values are still saved to prefs below.
        if (clientId != "0" && clientSecret != "0") {
            ApiSettings.clientId = clientId
            ApiSettings.clientSecret = clientSecret
        }
        PrefsHelper.saveString(context, clientId, "client_id")
        PrefsHelper.saveString(context, clientSecret, "client_secret")

        (context.applicationContext as MainApplication).encryptedSharedPrefs.remove("masterToken")
        ApiSettings.masterToken = ""

        // Consent, multi-site and merged-name prefs are dropped, and the default language is reset
        // to "English" with code "en".
        PrefsHelper.remove(context, "consentData")
        PrefsHelper.remove(context, "multiSite")
        PrefsHelper.remove(context, "MergeAppName")
        PrefsHelper.saveString(context, "English", "defLanguageName")
        PrefsHelper.saveString(context, "en", "defaultLang")
        if (AppConfig.isDatabaseEnabled) {
            // The clear runs in a new IO-dispatcher scope that no caller owns. Callers cannot
            // assume the tables are empty when changeAppSettings returns.
            CoroutineScope(Dispatchers.IO).launch {
                AppDatabase.provider.getDatabase(context).clearAllTables()
            }
        }
    }

    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network, or no capabilities for it, the result is false. Only Wi-Fi or
        // cellular transports count, so other transports such as Ethernet also give false.
        val activeNetwork = connectivityManager.activeNetwork ?: return false
        val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork) ?: return false
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
    }

    fun getAppDomain(): String {
        return appDomain
    }

    @SuppressLint("SimpleDateFormat")
    fun formatDate(dateString: String?): String? {
        // Null and empty input are returned unchanged.
        if (dateString.isNullOrEmpty()) return dateString

        return try {
            // The first pattern needs milliseconds and a numeric offset. Replacing "Z" with
            // "+0000" lets the Z pattern letter accept a UTC suffix. The output is day,
            // abbreviated month and year, followed by a trailing space, in the default locale.
            val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ")
            val outputFormat = SimpleDateFormat("d MMM yyyy ")

            val date: Date? = inputFormat.parse(dateString.replace("Z", "+0000"))
            date?.let { outputFormat.format(it) }
        } catch (e: Exception) {
            try {
                // Fallback for timestamps without milliseconds; a trailing "Z" is read as UTC,
                // otherwise the device's default zone applies.
                val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                // This pattern stops after seconds, and parse(String) ignores any text after the
                // matched prefix. Input such as "...T10:15:30.123" with no zone therefore fails
                // the first pattern but parses here.
                if (dateString.endsWith("Z")) inputFormat.timeZone = TimeZone.getTimeZone("UTC")
                val outputFormat = SimpleDateFormat("d MMM yyyy ")

                val date: Date? = inputFormat.parse(dateString.replace("Z", "+0000"))
                date?.let { outputFormat.format(it) }
            } catch (ex: Exception) {
                // When both patterns fail, the original string is returned.
                ex.printStackTrace()
                dateString
            }
        } ?: dateString
    }

    /**
     * A custom tab is built with default settings. Uri.parse does not validate the URL.
     */
    fun openUrl(context: Context, url: String) {
        val intent = CustomTabsIntent.Builder().build()
        intent.launchUrl(context, Uri.parse(url))
    }

    fun switchEnvironment(environment: String) {
        // The current ApiSettings.clientId and clientSecret are copied into clientIdCopy and
        // clientSecretCopy before the URLs are switched.
        ApiSettings.clientIdCopy = ApiSettings.clientId
        // The copy happens before the when, so it takes place for any environment name, including
        // unmatched ones.
        ApiSettings.clientSecretCopy = ApiSettings.clientSecret
        // Any name other than these four leaves the three base URLs unchanged.
        when (environment) {
            "live" -> {
                // All four environments share the same custom and admin API URLs; only appSiteUrl
                // differs between them.
                ApiSettings.customApiBaseUrl =
                    "https://custom.api.builder.example/api/"
                ApiSettings.adminApiBaseUrl = "https://admin.builder.example/api/"
                ApiSettings.appSiteUrl = "https://app.builder.example/"
            }

            "stage" -> {
                ApiSettings.customApiBaseUrl =
                    "https://custom.api.builder.example/api/"
                ApiSettings.adminApiBaseUrl = "https://admin.builder.example/api/"
                ApiSettings.appSiteUrl = "https://stage.app.builder.example/"
            }

            "dev" -> {
                ApiSettings.customApiBaseUrl = "https://custom.api.builder.example/api/"
                ApiSettings.adminApiBaseUrl = "https://admin.builder.example/api/"
                ApiSettings.appSiteUrl = "https://dev.app.builder.example/"
            }

            "test" -> {
                ApiSettings.customApiBaseUrl =
                    "https://custom.api.builder.example/api/"
                ApiSettings.adminApiBaseUrl = "https://admin.builder.example/api/"
                ApiSettings.appSiteUrl = "https://test.app.builder.example/"
            }
        }
    }

    fun logException(e: Exception) {
        // Only prints the stack trace; nothing is sent to Logger2.
        e.printStackTrace()
    }

    fun logAppInfo(message: String) {
        // Always logs with the fixed tag "CustomApp".
        Logger2.i("CustomApp", message)
    }

    fun logInfo(tag: String?, message: String) {
        // The tag is passed through unchanged, including null.
        Logger2.i(tag, message)
    }
}
