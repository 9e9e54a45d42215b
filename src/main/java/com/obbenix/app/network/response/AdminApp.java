/*
 * A plain holder whose getters return the public fields unchanged, and any field never set stays
 * null.
 */
package com.obbenix.app.network.response;

/** One of the admin's apps: its name and the client id and secret that load its settings. */
public class AdminApp {
    public String name;
    public String client_id;
    public String client_secret;

    public String getName() {
        return name;
    }

    public String getClient_id() {
        return client_id;
    }

    public String getClient_secret() {
        return client_secret;
    }
}
