/*
 * APIData stores this as JSON. saveUser replaces only user and keeps message as it was stored.
 */
package com.obbenix.app.network.models.userProfile;

/** The profile response: a message and the user. */
public class ProfileData {
    public String message;
    public User user;

    public String getMessage() {
        return message;
    }

    public User getUser() {
        return user;
    }
}
