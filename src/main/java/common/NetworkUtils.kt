/*
 * Lets Java callers reach AMSUtils.isNetworkAvailable as a static call through @JvmStatic.
 */
package common

import android.content.Context
import app.base.utils.AMSUtils

object NetworkUtils {
    /** Whether the active network is Wi-Fi or cellular (the same check as AMSUtils). */
    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean = AMSUtils.isNetworkAvailable(context)
}
