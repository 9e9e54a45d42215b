/*
 * Holds fixed values in a singleton. BE2_BASEURL is a var, so it can be reassigned at run time,
 * while the default-app id and secret are compile-time constants.
 */
package app.myapps

/**
 * The builder's fixed values: the admin API's base URL and the client id and secret of its
 * default (demo) app, which "continue without login" picks when no app is picked yet.
 */
object AMSConstants {
    /** The admin API's base URL; a run or a test points it at this machine. */
    var BE2_BASEURL = "https://admin.builder.example/api/"

    // Placeholders: the builder's real default-app credentials are not known here.
    const val AMS_DEFAULT_CID = "default-client"
    const val AMS_DEFAULT_SECRET = "default-secret"
}
