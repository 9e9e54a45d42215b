package app.utils

import android.content.Context

/**
 * Reads the settings' on/off flags and the device class.
 */
object FlagUtils {

    /** A settings flag is on only when it is exactly 1; null or any other value is off. */
    fun isEnabled(flag: Int?): Boolean = flag == 1

    /** A tablet has a smallest screen width of at least 600 dp. */
    fun isTablet(context: Context): Boolean = context.resources.configuration.smallestScreenWidthDp >= 600
}
