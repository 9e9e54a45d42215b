/*
 * Holds the message string parsed from an API error response body.
 */
package com.obbenix.app.network.response;

/**
 * The body of an API error: its message.
 */
public class ErrorBody {
    public String message;

    public String getMessage() {
        return message;
    }
}
