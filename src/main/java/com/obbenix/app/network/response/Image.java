/*
 * Holds the src string of an image entry from an API response.
 */
package com.obbenix.app.network.response;

/**
 * Image as the API returns it.
 */
public class Image {
    public String src;

    public String getSrc() {
        return src;
    }
}
