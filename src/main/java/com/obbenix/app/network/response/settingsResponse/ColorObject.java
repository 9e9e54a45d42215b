/*
 * Holds one colour setting as the raw app_data string that AppConfig parses.
 */
package com.obbenix.app.network.response.settingsResponse;

/** A colour setting; app_data holds the colour string. */
public class ColorObject {
    public String app_data;

    public String getApp_data() {
        return app_data;
    }
}
