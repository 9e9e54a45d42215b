/*
 * Holds one tag from the API as its id and name strings.
 */
package com.obbenix.app.network.response;

/**
 * Tags as the API returns it.
 */
public class Tags {
    public String id;
    public String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
