/*
 * Holds the language support add-on's status as a boxed Integer.
 */
package com.obbenix.app.network.response.settingsResponse;

/** The language support add-on. */
public class LanguageSupportFeature {
    public Integer status;

    public Integer getStatus() {
        return status;
    }
}
