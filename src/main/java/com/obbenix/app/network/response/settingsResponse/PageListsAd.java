/*
 * Holds one page-list ad: its ad unit id and its position, the position kept as a string.
 */
package com.obbenix.app.network.response.settingsResponse;

/** One ad shown on page lists. */
public class PageListsAd {
    public String ad_unit_id;
    public String ad_position;

    public String getAd_unit_id() {
        return ad_unit_id;
    }

    public String getAd_position() {
        return ad_position;
    }
}
