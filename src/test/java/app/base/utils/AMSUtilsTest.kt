/*
 * Tests AMSUtils under Robolectric: date formatting for two input forms and under the default time
 * zone, the URL table behind switchEnvironment, and what changeAppSettings does to ApiSettings and
 * to both preference stores.
 */
package app.base.utils

import android.content.Context
import config.ApiSettings
import com.obbenix.app.MainApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class AMSUtilsTest {

    @Test
    fun formatDateReadsBothFormatsAndKeepsWhatItCannotParse() {
        // The output has a day, a short month, a year and a trailing space, and the time is
        // dropped.
        assertEquals("5 Mar 2024 ", AMSUtils.formatDate("2024-03-05T10:20:30.000Z"))
        assertEquals("5 Mar 2024 ", AMSUtils.formatDate("2024-03-05T10:20:30"))
        // Input that cannot be parsed is returned unchanged instead of throwing.
        assertEquals("yesterday", AMSUtils.formatDate("yesterday"))
        val zone = TimeZone.getDefault()
        // The zone is swapped to show that the Z input is read as UTC: 20:20 UTC is 05:20 the next
        // day in Tokyo (UTC+9), so the day becomes 6 Mar.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"))
        try {
            assertEquals("6 Mar 2024 ", AMSUtils.formatDate("2024-03-05T20:20:30Z")) // UTC, shown in Tokyo
        } finally {
            // Restored in finally so that other tests keep the original default zone.
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun switchEnvironmentSetsTheBaseUrlsOfKnownNamesOnly() {
        AMSUtils.switchEnvironment("stage")
        assertEquals("https://custom.api.builder.example/api/", ApiSettings.customApiBaseUrl)
        assertEquals("https://admin.builder.example/api/", ApiSettings.adminApiBaseUrl)
        assertEquals("https://stage.app.builder.example/", ApiSettings.appSiteUrl)

        // Set by hand first, to show that an unknown name such as "local" leaves the URL as it
        // was.
        ApiSettings.appSiteUrl = "http://127.0.0.1:8080/"
        AMSUtils.switchEnvironment("local")
        assertEquals("http://127.0.0.1:8080/", ApiSettings.appSiteUrl)
    }

    @Test
    fun changeAppSettingsSavesTheAppAndResetsTokenAndLanguage() {
        val app = RuntimeEnvironment.getApplication() as MainApplication
        val prefs = app.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
        prefs.edit().putString("defaultLang", "ar").putString("consentData", "yes").apply()
        app.encryptedSharedPrefs.prefs.edit().putString("masterToken", "old").apply()
        ApiSettings.masterToken = "old"

        // Expected effects: the new credentials are in memory and in the plain prefs, the token is
        // cleared in both places, consent is removed and the language is reset to English.
        AMSUtils.changeAppSettings(app, "client-7", "secret-7")

        assertEquals("client-7", ApiSettings.clientId)
        assertEquals("secret-7", ApiSettings.clientSecret)
        assertEquals("client-7", prefs.getString("client_id", null))
        assertEquals("secret-7", prefs.getString("client_secret", null))
        assertEquals("", ApiSettings.masterToken)
        assertFalse(app.encryptedSharedPrefs.prefs.contains("masterToken"))
        assertFalse(prefs.contains("consentData"))
        assertEquals("en", prefs.getString("defaultLang", null))
        assertEquals("English", prefs.getString("defLanguageName", null))

        // A "0" pair is still saved to the prefs, but the in-memory credentials stay as they were.
        AMSUtils.changeAppSettings(app, "0", "0")
        assertEquals("client-7", ApiSettings.clientId)
        assertEquals("secret-7", ApiSettings.clientSecret)
        assertEquals("0", prefs.getString("client_id", null))
    }
}
