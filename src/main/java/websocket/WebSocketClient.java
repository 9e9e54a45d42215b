/*
 * Tracks a connection's state and passes state changes and errors to a listener set. updateState
 * records the old and new state in one ConnectionStateChange before switching, then calls every
 * listener on the caller's thread. handleClose moves the connection toward DISCONNECTED and queues
 * the final cleanup on the event executor while holding the ExecutorHolder's lock, which follows
 * that holder's locking rule.
 */
package websocket;

import com.pusher.client.connection.ConnectionEventListener;
import com.pusher.client.connection.ConnectionState;
import com.pusher.client.connection.ConnectionStateChange;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.logging.Logger;

import runnables.CleanupRunnable;

import util.ExecutorHolder;

/** A websocket connection: its state, told to its listeners, and its socket and executors. */
public final class WebSocketClient {
    public static final Logger logger = Logger.getLogger(WebSocketClient.class.getName());

    public final SocketWrapper socket;
    public final ExecutorHolder executors;
    /**
     * Copy-on-write, so listeners can be added or removed while a notification loop is iterating,
     * without a ConcurrentModificationException.
     */
    public final Set<ConnectionEventListener> listeners = new CopyOnWriteArraySet<>();
    public volatile ConnectionState state = ConnectionState.DISCONNECTED;

    public WebSocketClient(SocketWrapper socket, ExecutorHolder executors) {
        this.socket = socket;
        this.executors = executors;
    }

    public void updateState(ConnectionState newState) {
        // Built before the assignment so that listeners see the previous state; a move from
        // CONNECTED to DISCONNECTING reports exactly that pair.
        ConnectionStateChange change = new ConnectionStateChange(state, newState);
        state = newState;
        for (ConnectionEventListener listener : listeners) {
            listener.onConnectionStateChange(change);
        }
    }

    public void reportError(String message, String code, Exception exception) {
        for (ConnectionEventListener listener : listeners) {
            listener.onError(message, code, exception);
        }
    }

    /**
     * The socket closed: a connection not yet disconnected moves to DISCONNECTING, and the move to
     * DISCONNECTED (which shuts the executors) is queued on the event executor. A close seen when
     * already disconnected is only logged.
     */
    public void handleClose(String reason, int code, boolean remote) {
        // RECONNECTING counts as already disconnected here, so a late close during a reconnect
        // changes nothing.
        if (state == ConnectionState.DISCONNECTED || state == ConnectionState.RECONNECTING) {
            logger.warning("Received close when already disconnected: " + reason + " (code " + code + ")");
            return;
        }
        logger.fine("Connection closed: " + reason + " (code " + code + (remote ? ", by the server)" : ")"));
        // When the state is already DISCONNECTING, listeners are not told about the same state
        // again.
        if (state != ConnectionState.DISCONNECTING) {
            updateState(ConnectionState.DISCONNECTING);
        }
        synchronized (executors) {
            ExecutorService events = executors.eventExecutor;
            // A null field means the executor was shut down, so the cleanup is skipped instead of
            // being submitted.
            if (events != null) {
                events.execute(new CleanupRunnable(this, 3));
            }
        }
    }

    /** The pong time-out of a client: when it fires, the client's socket is closed. */
    public static final class PongTimeoutTask {
        public final WebSocketClient client;

        public PongTimeoutTask(WebSocketClient client) {
            this.client = client;
        }
    }
}
