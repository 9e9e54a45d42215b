/*
 * Holds the login flags as boxed Integers rather than booleans, so each can be null as well as a
 * number.
 */
package com.obbenix.app.network.response.settingsResponse;

/** The login settings inside the general settings. */
public class LoginSettings {
    public Integer guest_browsing_allowed_bool;
    public Integer disable_login_signup_module;

    public Integer getGuest_browsing_allowed_bool() {
        return guest_browsing_allowed_bool;
    }

    public Integer getDisable_login_signup_module() {
        return disable_login_signup_module;
    }
}
