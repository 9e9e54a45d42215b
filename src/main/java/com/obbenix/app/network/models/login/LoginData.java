/*
 * APIData reads this from stored JSON. Its user_id gives getUserId's result, and a null user_id
 * counts as no signed-in user.
 */
package com.obbenix.app.network.models.login;

/** The login response: the token pair and the user's id. */
public class LoginData {
    public String token_type;
    public String access_token;
    public String user_id;

    public String getToken_type() {
        return token_type;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getUser_id() {
        return user_id;
    }
}
