/*
 * Field names mix camelCase and underscores, and Gson reads fields by name, so they must match the
 * stored JSON keys. registerType is boxed and may be null.
 */
package com.obbenix.app.network.models.userProfile;

/** The user inside a profile response. */
public class User {
    public String firstName;
    public String lastName;
    public String email_address;
    public Integer registerType;

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail_address() {
        return email_address;
    }

    public Integer getRegisterType() {
        return registerType;
    }
}
