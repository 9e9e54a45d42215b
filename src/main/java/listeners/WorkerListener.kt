/*
 * Logs every Pusher event that reaches a worker's channel subscription and passes one kind of
 * event, with its raw data, on to AppPicker.
 */
package listeners

import android.content.Context
import androidx.work.Worker
import com.pusher.client.Pusher
import com.pusher.client.channel.PusherEvent
import com.pusher.client.channel.SubscriptionEventListener
import logging.Logger2

/**
 * WorkerClass's listener for every event on the device channel: an "App/Events/Senddatatoapp"
 * event picks the app to show (see AppPicker), also after the worker has returned.
 */
class WorkerListener(private val pusher: Pusher, private val worker: Worker, private val context: Context) :
    SubscriptionEventListener {
    override fun onEvent(event: PusherEvent) {
        Logger2.i("WorkerClass", "Event ${event.eventName} on socket ${pusher.connection.socketId} (worker ${worker.id})")
        // Other event names are only logged; AppPicker opens with the context this listener was
        // built with.
        if (event.eventName == AppPicker.EVENT) AppPicker.open(context, event.data)
    }
}
