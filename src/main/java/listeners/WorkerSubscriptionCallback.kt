/*
 * Reports each stage of a Pusher channel subscription to the log under the WorkerClass tag and
 * never acts on an event.
 */
package listeners

import com.pusher.client.channel.ChannelEventListener
import com.pusher.client.channel.PusherEvent
import logging.Logger2

/** Logs WorkerClass's subscription to the device channel. */
class WorkerSubscriptionCallback : ChannelEventListener {
    override fun onSubscriptionSucceeded(channelName: String) {
        Logger2.i("WorkerClass", "Subscribed to $channelName")
    }

    /**
     * Events that reach this callback are logged by name and channel only, and their data is never
     * read.
     */
    override fun onEvent(event: PusherEvent) {
        Logger2.i("WorkerClass", "Event ${event.eventName} on ${event.channelName}")
    }

    override fun onError(message: String?, e: Exception?) {
        Logger2.i("WorkerClass", "Subscription error: $message")
    }
}
