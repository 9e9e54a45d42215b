/*
 * Comparing current_page with last_page tells whether more pages remain. Both are ints, so they
 * are 0 when never set, while data stays null.
 */
package com.obbenix.app.network.response;

import java.util.List;

/** One page of the admin's apps: the apps, this page's number and the number of the last page. */
public class AdminAppsResponse {
    public List<AdminApp> data;
    public int current_page;
    public int last_page;

    public List<AdminApp> getData() {
        return data;
    }

    public int getCurrent_page() {
        return current_page;
    }

    public int getLast_page() {
        return last_page;
    }
}
