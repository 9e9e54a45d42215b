/*
 * Carries only the server's message, which getMessage returns.
 */
package com.obbenix.app.network.models.login;

/** The verify-user response. */
public class VerifyUserData {
    public String message;

    public String getMessage() {
        return message;
    }
}
