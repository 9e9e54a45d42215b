package config

/**
 * App-wide flags.
 */
object AppConfig {
    /** The local database (posts) is in use, so a settings change clears it. */
    var isDatabaseEnabled = true
}
