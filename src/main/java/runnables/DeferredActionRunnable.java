/*
 * Wraps a target and an integer code so that one of three deferred steps runs on whatever executor
 * takes this Runnable. Code 0 calls b on the target's service when one is set and stores the
 * result in d. It then passes the target's observer to its tracker, and a RemoteException from the
 * call is logged as a warning instead. Code 1 calls u on the target. Other codes handle a pong
 * timeout by detaching and closing the client's socket and reporting the close.
 */
package runnables;

import android.os.RemoteException;

import kotlin.jvm.internal.Intrinsics;

import logging.Logger2;

import websocket.SocketWrapper;
import websocket.WebSocketClient;

/** Runs one of several deferred actions, chosen by {@code action}, on a single target. */
public final class DeferredActionRunnable implements Runnable {
    public final int action;
    public final Object target;

    public DeferredActionRunnable(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int action = this.action;
        Object target = this.target;
        switch (action) {
            case 0:
                androidx.room.e_2 invalidationClient = (androidx.room.e_2) target;
                Intrinsics.checkNotNullParameter(invalidationClient, "this$0");
                try {
                    androidx.room.b_2 service = invalidationClient.f;
                    // With no service set, the branch returns without touching d or the tracker.
                    if (service != null) {
                        invalidationClient.d = service.b(invalidationClient.g, invalidationClient.a);
                        androidx.room.c_2 tracker = invalidationClient.b;
                        androidx.room.c_2.c_3 observer = invalidationClient.e;
                        // The observer must already be assigned; if it is unset, an
                        // uninitialized-property exception is raised before the tracker is
                        // touched.
                        if (observer == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("observer");
                            throw null;
                        }
                        tracker.a(observer);
                        return;
                    }
                    return;
                } catch (RemoteException e) {
                    Logger2.INSTANCE.warn("ROOM", "Cannot register multi-instance invalidation callback", e);
                    return;
                }
            case 1:
                ((com.google.android.material.timepicker.c_2) target).u();
                return;
            default:
                WebSocketClient.PongTimeoutTask pongTimeoutTask = (WebSocketClient.PongTimeoutTask) target;
                pongTimeoutTask.getClass();
                WebSocketClient.logger.fine("Timed out awaiting pong from server - disconnecting");
                WebSocketClient webSocketClient = pongTimeoutTask.client;
                SocketWrapper socket = webSocketClient.socket;
                // Clearing the listener first means closeSocket runs with no listener on the
                // socket. The close is then reported once through handleClose, with reason "Pong
                // timeout" and code -1.
                socket.listener = null;
                socket.closeSocket();
                webSocketClient.handleClose("Pong timeout", -1, false);
                return;
        }
    }
}
