/*
 * Forwards to android.util.Log: i and info both log at info level, warn attaches the throwable,
 * and log writes debug entries under a fixed DebugLogger tag.
 */
package logging

import android.util.Log

/**
 * The app's log.
 */
object Logger2 {
    fun i(tag: String?, message: String) {
        Log.i(tag, message)
    }

    fun info(tag: String?, message: String) {
        Log.i(tag, message)
    }

    fun warn(tag: String?, message: String, throwable: Throwable?) {
        Log.w(tag, message, throwable)
    }

    fun log(message: String) {
        Log.d("DebugLogger", message)
    }
}
