/*
 * An id and a name, both strings, and either stays null when never set.
 */
package com.obbenix.app.network.response;

/**
 * AuthorData as the API returns it.
 */
public class AuthorData {
    public String id;
    public String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
