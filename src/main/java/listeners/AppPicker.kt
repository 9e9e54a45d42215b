/*
 * Turns one event payload into an app switch: parse it, check both credentials, then move to the
 * main thread for the settings change and the launch.
 */
package listeners

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import app.base.utils.AMSUtils
import com.google.gson.JsonParser
import com.obbenix.app.MainActivity
import logging.Logger2

/**
 * The data of an "App/Events/Senddatatoapp" event picks the app to show, as a tap in My Apps
 * does: its "client_id" and "client_secret" go through AMSUtils.changeAppSettings, then
 * MainActivity starts. Data without both values is logged and ignored. Pusher delivers events on
 * its own thread, so the change is posted to the main thread.
 */
object AppPicker {
    const val EVENT = "App/Events/Senddatatoapp"

    fun open(context: Context, data: String?) {
        val json = try {
            // Null data is parsed as an empty string. Any parse failure, or JSON that is not an
            // object (asJsonObject throws), becomes null and ends in the log branch below.
            JsonParser.parseString(data ?: "").asJsonObject
        } catch (e: Exception) {
            null
        }
        // Only primitive values are read, so an object or array under client_id counts as missing;
        // a number such as 5 is read as "5", because asString converts it.
        val clientId = json?.get("client_id")?.takeIf { it.isJsonPrimitive }?.asString.orEmpty()
        val clientSecret = json?.get("client_secret")?.takeIf { it.isJsonPrimitive }?.asString.orEmpty()
        if (clientId.isEmpty() || clientSecret.isEmpty()) {
            Logger2.i("AppPicker", "No client id and secret in $EVENT data: $data")
            return
        }
        Handler(Looper.getMainLooper()).post {
            AMSUtils.changeAppSettings(context, clientId, clientSecret)
            // FLAG_ACTIVITY_NEW_TASK is needed because the context here is not an activity;
            // ServiceEventListener passes the application context.
            context.startActivity(
                Intent(context, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }
}
