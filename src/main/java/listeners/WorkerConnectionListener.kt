/*
 * Logs every state change of one Pusher connection under the WorkerClass tag, adds the socket id
 * once the state becomes CONNECTED, and logs errors with their code and the exception's message.
 */
package listeners

import com.pusher.client.Pusher
import com.pusher.client.connection.ConnectionEventListener
import com.pusher.client.connection.ConnectionState
import com.pusher.client.connection.ConnectionStateChange
import logging.Logger2

/** Logs the changes of WorkerClass's Pusher connection, with its socket id once connected. */
class WorkerConnectionListener(private val pusher: Pusher) : ConnectionEventListener {
    override fun onConnectionStateChange(change: ConnectionStateChange) {
        Logger2.i("WorkerClass", "Pusher connection ${change.previousState} -> ${change.currentState}")
        if (change.currentState == ConnectionState.CONNECTED)
            // The socket id is read only after CONNECTED, when the connection has one.
            Logger2.i("WorkerClass", "Pusher socket id ${pusher.connection.socketId}")
    }

    override fun onError(message: String?, code: String?, e: Exception?) {
        // A null exception adds an empty string rather than the text null.
        Logger2.i("WorkerClass", "Pusher connection error $code: $message ${e?.message ?: ""}")
    }
}
