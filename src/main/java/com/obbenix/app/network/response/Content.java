/*
 * Holds the rendered text of a content field from an API response.
 */
package com.obbenix.app.network.response;

/**
 * Content as the API returns it.
 */
public class Content {
    public String rendered;

    public String getRendered() {
        return rendered;
    }
}
