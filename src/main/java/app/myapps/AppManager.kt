package app.myapps

/**
 * The signed-in admin's token for the admin API, in memory; My Apps reads it from the secure
 * preferences ("admin_token") when it is empty or "0".
 */
object AppManager {
    var apiKey = ""
}
