/*
 * Holds app-wide mutable flags in one singleton and turns colour settings' app_data strings into
 * ColorGroup values. parseColorGroupOrNull does all the parsing; parseColorGroup and getColor fall
 * back to an empty group, while getColorGradient keeps the null.
 */
package config

import app.colors.ColorGroup
import app.colors.ColorItem
import com.google.gson.Gson
import com.google.gson.JsonParseException
import localization.AppState

/**
 * App-wide flags.
 */
object AppConfig {
    /** The local database (posts) is in use, so a settings change clears it. */
    var isDatabaseEnabled = true
    var debugMode = false
    var isOfflineMode = false
    var isRtl = false
    var navigationBarHeight = 0
    var themeMode = AppState.ThemeMode.LIGHT

    /**
     * A colour setting's app_data: "#RRGGBB", a JSON group ({"colors":[{"hex":"#RRGGBB","opacity":"1"}]})
     * or a JSON list of such colours. Null when it is missing, does not parse or holds no colour.
     */
    fun parseColorGroupOrNull(appData: String?): ColorGroup? {
        val data = appData?.trim()
        // The value is trimmed first, so a blank string also counts as missing.
        if (data.isNullOrEmpty()) return null
        val colors: List<ColorItem>? = try {
            // The first character picks the format: an object, an array, or anything else taken as
            // one hex with opacity "1"; for example, "#ff0000" becomes one ColorItem.
            when {
                data.startsWith("{") -> Gson().fromJson(data, ColorGroup::class.java)?.colors
                data.startsWith("[") -> Gson().fromJson(data, Array<ColorItem>::class.java)?.toList()
                else -> listOf(ColorItem(data, "1"))
            }
        } catch (e: JsonParseException) {
            null
        }
        // Entries with a blank or missing hex are dropped; for example,
        // [{"hex":""},{"hex":"#000000","opacity":"1"}] leaves one colour, and a list of only blank
        // hexes gives null.
        val valid = colors?.filter { !it.hex.isNullOrBlank() }
        return if (valid.isNullOrEmpty()) null else ColorGroup(valid)
    }

    /** As [parseColorGroupOrNull], with a group of no colours (the view's default) in place of null. */
    fun parseColorGroup(appData: String?): ColorGroup = parseColorGroupOrNull(appData) ?: ColorGroup()

    fun getColor(appData: String?): ColorGroup = parseColorGroup(appData)

    fun getColorGradient(appData: String?): ColorGroup? = parseColorGroupOrNull(appData)

    /**
     * Builds a one-colour group directly, without parsing or checking the hex.
     */
    fun createColorGroup(hex: String, opacity: String): ColorGroup = ColorGroup(listOf(ColorItem(hex, opacity)))
}
