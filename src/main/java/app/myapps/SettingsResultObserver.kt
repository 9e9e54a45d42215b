/*
 * Observes the settings request result and moves the splash screen to its next step. On success it
 * replaces the stored "settingsData" with the result as Gson JSON, clears both in-memory caches on
 * APIData, and reloads and applies the settings. If a default language is set and the
 * language-support add-on status is 1, it stores the language code and either opens the next
 * screen or applies the language first. A 419 failure with the invalid-master-token message asks
 * the splash fragment's token refresher to refresh and stops. Other failures open the next screen
 * only when earlier settings are stored, and otherwise show the error screen.
 */
package app.myapps

import android.content.Context
import androidx.lifecycle.Observer
import com.google.gson.Gson
import com.obbenix.app.network.APIData
import app.base.utils.AMSUtils
import localization.AppState
import logging.Logger2
import prefs.PrefsHelper
import api.ApiResult

class SettingsResultObserver(private val fragment: SplashFragment) : Observer<ApiResult<*>> {

    override fun onChanged(result: ApiResult<*>) {
        when (result) {
            is ApiResult.Success -> {
                fragment.requireContext().let {
                    PrefsHelper.remove(it, "settingsData")
                }
                // Both APIData caches are nulled around the save, so neither holds values from
                // before this response when getSettings runs.
                APIData.getInstance().cachedData = null
                val api_config_settings_string = Gson().toJson(result.data)
                PrefsHelper.saveString(fragment.requireContext(), api_config_settings_string, "settingsData")
                APIData.getInstance().cachedSettings = null

                val dataSettings = APIData.getInstance().getSettings(fragment.requireContext())
                APIData.getInstance().applySettings(dataSettings)
                try {

                    if (dataSettings?.getGeneral1()?.getDefault_language() != null) {
                        val isLanguageSupportFeature = (dataSettings.getBilling()?.getSubscription_add_ons()?.getLanguage_support_feature()?.getStatus() == 1)
                        if (isLanguageSupportFeature) {
                            // Keeps only the part before the first underscore, so "fr_FR" gives
                            // "fr". A value without an underscore is kept whole.
                            val LangCode = dataSettings.getGeneral1().getDefault_language()
                                .split("_")[0]
                            val oldLang =
                                PrefsHelper.getString(fragment.requireContext(), "defaultLang")


                            // defaultLang is rewritten only when it is "0" or differs from the new
                            // code. Both keys are removed first, so an empty language name leaves
                            // no older name stored under defLanguageName.
                            if(oldLang.equals("0") || !LangCode.equals(oldLang)){
                                Logger2.log("Default Language set -- ${LangCode}")
                                PrefsHelper.remove(fragment.requireContext(), "defaultLang")
                                PrefsHelper.remove(fragment.requireContext(), "defLanguageName")
                                PrefsHelper.saveString(
                                    fragment.requireContext(),
                                    LangCode,
                                    "defaultLang"
                                )
                                // An empty code falls back to "en" for AppState, although the
                                // empty code is still what was saved under defaultLang.
                                if (LangCode.isNotEmpty())
                                    AppState.languageCode = LangCode
                                else
                                    AppState.languageCode = "en"
                                val defLanguageName: String = fragment.updateDefaultLanguage()
                                if (defLanguageName.isNotEmpty()) {
                                    PrefsHelper.saveString(
                                        fragment.requireContext(),
                                        defLanguageName,
                                        "defLanguageName"
                                    )
                                }
                            }
                            APIData.getInstance().updateLanguage(fragment.requireContext())
                            val selectedLangCode = PrefsHelper.getString(
                                fragment.requireContext(),
                                "langLocal"
                            )
                            // If the user chose a language earlier under "langLocal",
                            // applyLanguage is skipped. When that value is empty or "0", the
                            // default code is applied and the next screen opens from the callback.
                            val isLangPresent =
                                selectedLangCode.isNotEmpty()
                            if (selectedLangCode != "0" && isLangPresent) {
                                Logger2.log("Language set")
                                fragment?.openNextScreen()
                            } else {
                                SplashFragment.applyLanguage(fragment, LangCode) { fragment?.openNextScreen() }
                            }
                        } else {
                            fragment?.openNextScreen()
                        }
                    } else {
                        fragment?.openNextScreen()
                    }


                } catch (e: Exception) {
                    // Any exception during the language steps still moves on to the next screen,
                    // and the trace is printed after navigation.
                    fragment?.openNextScreen()
                    e.printStackTrace()
                }
            }

            is ApiResult.Failure -> {
                // Only a 419 whose error message matches the invalid-master-token text, ignoring
                // case, triggers a refresh. The early return skips the stored-settings fallback
                // below.
                if (result?.code == 419) {
                    val messageError: String = result.errorBody?.let {
                        result.errorBody?.getMessage()
                            .toString()
                    } ?: ""

                    if (messageError.equals(
                            "Unauthenticated. Invalid Master token.",
                            ignoreCase = true
                        )
                    ) {
                        fragment?.let { SplashFragment.getTokenRefresher(it).refresh() }
                        return
                    }
                }
                // Falls back to previously stored settings: it proceeds only when "settingsData"
                // is present, is not "0" and is non-empty. Otherwise the error screen is shown.
                if ((fragment?.requireContext()?.getSharedPreferences(
                        "CMS_SHARED_PREFERENCES",
                        Context.MODE_PRIVATE
                    )?.getString("settingsData", "0") != "0") && (fragment?.requireContext()
                        ?.getSharedPreferences(
                            "CMS_SHARED_PREFERENCES",
                            Context.MODE_PRIVATE
                        )?.getString("settingsData", "0")?.length ?: 0) > 0
                ) {
                    fragment?.openNextScreen()
                } else {
                    fragment?.showErrorScreen()
                }
            }

            else -> {
                // Any result that is neither Success nor Failure shows the error screen.
                fragment?.showErrorScreen()
            }
        }
    }
}
