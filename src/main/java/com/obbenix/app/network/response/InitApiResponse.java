/*
 * Holds the init call's _id and init_updated_at as raw strings; SettingsResponse carries the same
 * two fields.
 */
package com.obbenix.app.network.response;

/** The init response: the settings id and when they were last updated. */
public class InitApiResponse {
    public String _id;
    public String init_updated_at;

    public String get_id() {
        return _id;
    }

    public String getInit_updated_at() {
        return init_updated_at;
    }
}
