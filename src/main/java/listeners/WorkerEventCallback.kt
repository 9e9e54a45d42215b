/*
 * Logs only each event's name and raw data under the WorkerClass tag and takes no action.
 */
package listeners

import com.pusher.client.channel.PusherEvent
import com.pusher.client.channel.SubscriptionEventListener
import logging.Logger2

/** Logs each "App/Events/Senddatatoapp" event that reaches WorkerClass. */
class WorkerEventCallback : SubscriptionEventListener {
    override fun onEvent(event: PusherEvent) {
        Logger2.i("WorkerClass", "${event.eventName}: ${event.data}")
    }
}
