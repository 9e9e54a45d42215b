/*
 * Logs only the event name and raw data under the LoginService tag and acts on nothing.
 */
package listeners

import com.pusher.client.channel.PusherEvent
import com.pusher.client.channel.SubscriptionEventListener
import logging.Logger2

/** Logs each "App/Events/Senddatatoapp" event that reaches LoginService. */
class SendDataCallback : SubscriptionEventListener {
    override fun onEvent(event: PusherEvent) {
        Logger2.i("LoginService", "${event.eventName}: ${event.data}")
    }
}
