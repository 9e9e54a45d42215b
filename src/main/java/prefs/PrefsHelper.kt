/*
 * Reads and writes string and boolean values in one private SharedPreferences file, and writes
 * asynchronously with apply.
 */
package prefs

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's preferences on "CMS_SHARED_PREFERENCES".
 */
object PrefsHelper {

    private fun prefs(context: Context): SharedPreferences =
        context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)

    fun saveString(context: Context, value: String?, key: String) {
        // A null value passed to putString removes the key, as SharedPreferences defines.
        prefs(context).edit().putString(key, value).apply()
    }

    /**
     * A missing key reads as the empty string, so callers cannot tell an absent key from an empty
     * value.
     */
    fun getString(context: Context, key: String): String = prefs(context).getString(key, "") ?: ""

    fun getBoolean(context: Context, key: String): Boolean = prefs(context).getBoolean(key, false)

    fun remove(context: Context, key: String) {
        prefs(context).edit().remove(key).apply()
    }
}
