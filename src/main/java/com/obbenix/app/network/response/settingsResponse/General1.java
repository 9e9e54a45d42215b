/*
 * Holds the general section of the settings: the default language, the nested LoginSettings, and
 * three switches for auto translate, language selection and forced update. The switches are
 * strings rather than booleans or numbers, so any check on them works on the text the response
 * sends.
 */
package com.obbenix.app.network.response.settingsResponse;

/** The general section of the app's settings. */
public class General1 {
    public String default_language;
    public LoginSettings login_settings;
    public String enable_auto_translate;
    public String enable_language_selection;
    public String force_app_to_update_latest_version;

    public String getDefault_language() {
        return default_language;
    }

    public LoginSettings getLogin_settings() {
        return login_settings;
    }

    public String getEnable_auto_translate() {
        return enable_auto_translate;
    }

    public String getEnable_language_selection() {
        return enable_language_selection;
    }

    public String getForce_app_to_update_latest_version() {
        return force_app_to_update_latest_version;
    }
}
