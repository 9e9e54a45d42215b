/*
 * Shared activity base that logs each lifecycle step under the concrete class name and switches
 * the app locale at runtime. applyLanguage resolves a language code, falling back to the stored
 * default, passes it to LanguagePrefs, updates the resources configuration and records whether the
 * result is right-to-left in AppConfig and AppState.
 */
package com.obbenix.app.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.PersistableBundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.obbenix.app.network.APIData
import config.AppConfig
import localization.AppState
import localization.LanguagePrefs
import logging.Logger2
import java.util.Locale

abstract class BaseActivity : AppCompatActivity() {

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Logger2.info("Base Activity","Inside Activity Result home")
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onCreate(savedInstanceState, persistentState)
        Logger2.info(this.javaClass.name, "CREATED")

    }

    override fun onStart() {
        super.onStart()
        Logger2.info(this.javaClass.name, "STARTED")

    }

    override fun onStop() {
        super.onStop()
        Logger2.info(this.javaClass.name, "STOPPED")
    }

    override fun onResume() {
        super.onResume()
        Logger2.info(this.javaClass.name, "RESUMED")
    }

    override fun onPause() {
        super.onPause()
        Logger2.info(this.javaClass.name, "PAUSED")
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger2.info(this.javaClass.name, "DESTROYED")

    }

   /**
    * Does nothing when no network is available, or when neither lang nor the stored default gives
    * a code other than "0" or empty. Example: lang "" with defaultLang "ar" applies "ar", whose
    * layout direction is RTL.
    */
   fun applyLanguage(lang: String) {

       var languageCode = lang
       // Creates the shared APIData on first use so the network check below has an instance.
       if (APIData.instance == null) {
           APIData.instance = APIData()
       }
       val apiData = APIData.instance ?: APIData()

       if (apiData.isNetworkAvailable(this)) {

           val defaultLangPrefs =
               "${
                   getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                       .getString("defaultLang", "0")
               }"
           // Both "0" and an empty string mean no explicit choice, so the stored defaultLang takes
           // over.
           if (languageCode == "0" || languageCode.isEmpty()) {
               languageCode = defaultLangPrefs
           }

           if (languageCode.isNotEmpty() && languageCode != "") {
               if (languageCode != "0") {

                   /**
                    *   Update Translation
                    */

                   LanguagePrefs.setLanguage(languageCode) {
                   }

                   // Locale.setDefault changes the process-wide default, and updateConfiguration
                   // pushes the new layout direction into this activity's resources.
                   val locale = Locale(languageCode)
                   val metrics = resources.displayMetrics
                   Locale.setDefault(locale)
                   val config = resources.configuration
                   config.setLayoutDirection(locale)
                   resources.updateConfiguration(config, metrics)

                   // Only the RTL branch sets the decor view direction; the LTR branch resets both
                   // flags without touching the view.
                   if (config.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                       window.decorView.layoutDirection = View.LAYOUT_DIRECTION_RTL
                       AppConfig.isRtl = true
                       AppState.isRtl = true
                   } else {
                       AppConfig.isRtl = false
                       AppState.isRtl = false
                   }
               }
           }
       }
   }
}
