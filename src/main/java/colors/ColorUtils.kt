/*
 * Color.parseColor throws IllegalArgumentException for a string it cannot parse as a colour.
 */
package colors

import android.graphics.Color

/**
 * Colour strings ("#RRGGBB" or "#AARRGGBB") to colour ints.
 */
object ColorUtils {
    fun toColorInt(color: String): Int = Color.parseColor(color)
}
