/*
 * Pairs an OkHttp WebSocket with the listener meant to receive its events.
 */
package websocket;

import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/** The socket under a WebSocketClient, and the listener its events are meant for (null once detached). */
public final class SocketWrapper {
    /**
     * Volatile, so a detach made on one thread is seen by the thread that delivers events.
     */
    public volatile WebSocketListener listener;
    private final WebSocket socket;

    public SocketWrapper(WebSocket socket) {
        this.socket = socket;
    }

    /** Starts a normal close (code 1000) of the socket. */
    public void closeSocket() {
        socket.close(1000, null);
    }
}
