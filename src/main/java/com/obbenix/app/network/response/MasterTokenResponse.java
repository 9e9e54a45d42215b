/*
 * Holds the access_token and token_type strings from the master-token call, read through
 * snake_case getters.
 */
package com.obbenix.app.network.response;

/** The master-token response. */
public class MasterTokenResponse {
    public String access_token;
    public String token_type;

    public String getAccess_token() {
        return access_token;
    }

    public String getToken_type() {
        return token_type;
    }
}
