package app.colors

/**
 * A colour setting: one colour (solid) or several (a gradient). [colors] is null when the setting
 * holds no colour, never empty, so `colors?.get(0)` is safe.
 */
class ColorGroup(var colors: List<ColorItem>? = null) {

    /** The first colour as an int, or null when there is none. */
    fun firstColorInt(): Int? = colors?.firstOrNull()?.toColorInt()
}
