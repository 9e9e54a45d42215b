/*
 * Application entry point that opens the private preference store and the SecurePrefs wrapper,
 * runs Initializer.init, then seeds LanguagePrefs with the saved current and default languages
 * from CMS_SHARED_PREFERENCES, where "0" marks an unset value.
 */
package com.obbenix.app

import android.content.Context
import android.content.SharedPreferences
import common.SecurePrefs
import localization.LanguagePrefs
import startup.BaseApplication
import startup.Initializer

class MainApplication : BaseApplication(), androidx.work.Configuration.Provider {
    lateinit var prefs: SharedPreferences
    lateinit var encryptedSharedPrefs: SecurePrefs
    override val workManagerConfiguration get() = androidx.work.Configuration.Builder().build()

    override fun onCreate() {
        super.onCreate()
        prefs = applicationContext.getSharedPreferences("MY_NEW_PREFERENCES", Context.MODE_PRIVATE)
        encryptedSharedPrefs = SecurePrefs(applicationContext)
        prefs.getString("AMS_CLIENT_ID", "")
        prefs.getString("AMS_CLIENT_SECRET", "")

        // Runs after prefs and encryptedSharedPrefs are assigned, so both lateinit fields are
        // already set when this application is passed in.
        Initializer.init(this)

        LanguagePrefs.currentLang = "${this.getSharedPreferences("CMS_SHARED_PREFERENCES", MODE_PRIVATE).getString("langLocal", "0")}"
        // set default language
        val defaultLangPrefs = "${getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
            .getString("defaultLang", "0")}"
        // A stored "0" leaves LanguagePrefs.defaultLang at whatever value it already holds.
        if (defaultLangPrefs != "0"){
            LanguagePrefs.defaultLang = defaultLangPrefs
        }
    }
}
