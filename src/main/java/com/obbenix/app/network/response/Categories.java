/*
 * Holds one category record from the API; id, name and parent stay the strings the response gives.
 */
package com.obbenix.app.network.response;

/**
 * Categories as the API returns it.
 */
public class Categories {
    public String id;
    public String name;
    public String parent;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getParent() {
        return parent;
    }
}
