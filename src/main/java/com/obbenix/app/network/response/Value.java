/*
 * Holds one id and name pair from the API, the same shape as Values.
 */
package com.obbenix.app.network.response;

/**
 * Value as the API returns it.
 */
public class Value {
    public String id;
    public String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
