/*
 * Holds the post settings' enableBookmarking flag as a boxed Integer.
 */
package com.obbenix.app.network.response.settingsResponse;

/** The post settings. */
public class PostSettings {
    public Integer enableBookmarking;

    public Integer getEnableBookmarking() {
        return enableBookmarking;
    }
}
