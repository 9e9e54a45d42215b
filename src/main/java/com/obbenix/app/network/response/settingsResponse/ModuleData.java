/*
 * Holds one customer support module's settings: account key, Android API key and app id, URL,
 * script and licence id, all as strings. Every field is a plain reference with no default, so any
 * field the response leaves out reads as null and must be checked before use.
 */
package com.obbenix.app.network.response.settingsResponse;

/** The configuration of a customer support module. */
public class ModuleData {
    public String module_account_key;
    public String android_api_key;
    public String android_app_id;
    public String module_url;
    public String module_script;
    public String module_licence_id;

    public String getModule_account_key() {
        return module_account_key;
    }

    public String getAndroid_api_key() {
        return android_api_key;
    }

    public String getAndroid_app_id() {
        return android_app_id;
    }

    public String getModule_url() {
        return module_url;
    }

    public String getModule_script() {
        return module_script;
    }

    public String getModule_licence_id() {
        return module_licence_id;
    }
}
