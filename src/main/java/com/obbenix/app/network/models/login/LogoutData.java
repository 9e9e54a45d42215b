/*
 * Carries only the server's message, which getMessage returns.
 */
package com.obbenix.app.network.models.login;

/** The logout response. */
public class LogoutData {
    public String message;

    public String getMessage() {
        return message;
    }
}
