/*
 * Turns a colour setting into an ARGB int, replacing any alpha in the hex string with the opacity.
 */
package app.colors

import colors.ColorUtils

/**
 * One colour of a colour setting: a "#RRGGBB" (or "#AARRGGBB") string and its opacity, "0" to "1".
 */
class ColorItem(var hex: String? = "#000000", var opacity: String? = "1") {

    /** The colour as an int with the opacity applied; black when the string does not parse. */
    fun toColorInt(): Int {
        val rgb = try {
            ColorUtils.toColorInt(hex ?: "#000000")
        } catch (e: IllegalArgumentException) {
            ColorUtils.toColorInt("#000000")
        }
        // Opacity "0.5" gives alpha 127 (0.5 × 255, truncated). A missing or unparsable opacity
        // counts as 1, and out-of-range values are clamped.
        val alpha = ((opacity?.toFloatOrNull() ?: 1f).coerceIn(0f, 1f) * 255).toInt()
        return (rgb and 0x00FFFFFF) or (alpha shl 24)
    }
}
