/*
 * Carries only the server's message, which getMessage returns.
 */
package com.obbenix.app.network.models.login;

/** The forgot-password response. */
public class ForgotPasswordData {
    public String message;

    public String getMessage() {
        return message;
    }
}
