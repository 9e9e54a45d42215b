/*
 * Holds the Android monetization settings: pageListsToggle, a boxed Integer that can be null, and
 * the PageListsAd entries shown on page lists.
 */
package com.obbenix.app.network.response.settingsResponse;

import java.util.List;

/** The Android part of the app monetization settings. */
public class AppMonetizationAndroid {
    public Integer pageListsToggle;
    public List<PageListsAd> pageListsAds;

    public Integer getPageListsToggle() {
        return pageListsToggle;
    }

    public List<PageListsAd> getPageListsAds() {
        return pageListsAds;
    }
}
