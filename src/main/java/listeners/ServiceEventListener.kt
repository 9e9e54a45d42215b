/*
 * Logs each event with the connection's socket id, then hands only the app-picking event to
 * AppPicker. It passes the service's application context, which AppPicker uses for both the
 * settings change and the new-task start.
 */
package listeners

import android.app.Service
import com.pusher.client.Pusher
import com.pusher.client.channel.PusherEvent
import com.pusher.client.channel.SubscriptionEventListener
import logging.Logger2

/**
 * LoginService's listener for every event on the device channel: an "App/Events/Senddatatoapp"
 * event picks the app to show (see AppPicker).
 */
class ServiceEventListener(private val pusher: Pusher, private val service: Service) : SubscriptionEventListener {
    override fun onEvent(event: PusherEvent) {
        Logger2.i("LoginService", "Event ${event.eventName} on socket ${pusher.connection.socketId}")
        if (event.eventName == AppPicker.EVENT) AppPicker.open(service.applicationContext, event.data)
    }
}
