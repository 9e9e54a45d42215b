/*
 * Wraps the monetization settings per platform; only the android part, an AppMonetizationAndroid,
 * is held.
 */
package com.obbenix.app.network.response.settingsResponse;

/** The app monetization settings, per platform. */
public class AppMonetization {
    public AppMonetizationAndroid android;

    public AppMonetizationAndroid getAndroid() {
        return android;
    }
}
