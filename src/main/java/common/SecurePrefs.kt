/*
 * Wraps the SECURE_PREFERENCES file; instance returns prefs itself, and remove uses apply, so
 * memory changes at once and the disk write follows later.
 */
package common

import android.content.Context
import android.content.SharedPreferences

/**
 * The preferences that keep the tokens ("masterToken", "admin_token"), apart from the app's own.
 */
class SecurePrefs(context: Context) {
    val prefs: SharedPreferences = context.getSharedPreferences("SECURE_PREFERENCES", Context.MODE_PRIVATE)
    val instance: SharedPreferences get() = prefs

    fun remove(key: String) {
        prefs.edit().remove(key).apply()
    }
}
