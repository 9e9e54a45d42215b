/*
 * Holds one id and name pair from the API, the same shape as Value.
 */
package com.obbenix.app.network.response;

/**
 * Values as the API returns it.
 */
public class Values {
    public String id;
    public String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
