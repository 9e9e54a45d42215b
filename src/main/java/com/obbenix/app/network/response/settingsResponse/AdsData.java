/*
 * Names a list type of AppMonetizationData, so SettingsResponse.appMonetizationData can be parsed
 * as one list.
 */
package com.obbenix.app.network.response.settingsResponse;

import java.util.ArrayList;

/** The list of app monetization ad entries. */
public class AdsData extends ArrayList<AppMonetizationData> {
    private static final long serialVersionUID = 1L;
}
