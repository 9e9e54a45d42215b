/*
 * Holds one ad entry from SettingsResponse.appMonetizationData: its status, type and Android ad
 * unit id, all kept as strings.
 */
package com.obbenix.app.network.response.settingsResponse;

/** One ad entry of the app monetization data. */
public class AppMonetizationData {
    public String adStatus;
    public String type;
    public String androidAdUnitId;

    public String getAdStatus() {
        return adStatus;
    }

    public String getType() {
        return type;
    }

    public String getAndroidAdUnitId() {
        return androidAdUnitId;
    }
}
