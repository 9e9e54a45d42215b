/*
 * Holds a featured media record: its id and source_url, which getSourceUrl returns.
 */
package com.obbenix.app.network.response;

/**
 * FeaturedMedia as the API returns it.
 */
public class FeaturedMedia {
    public String id;
    public String source_url;

    public String getId() {
        return id;
    }

    public String getSourceUrl() {
        return source_url;
    }
}
