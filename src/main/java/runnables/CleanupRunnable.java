/*
 * Carries one target and an integer code into a Runnable so that a shutdown or cleanup step can
 * run later. Code 2 fires a SplashFragment's timeout. Code 3 completes a WebSocketClient
 * disconnect: it moves the client from DISCONNECTING to DISCONNECTED, then shuts down and clears
 * the event and timer executors. Any other code passes each file of a File array to a helper.
 */
package runnables;

import checks.CastChecks;

import com.pusher.client.connection.ConnectionState;

import io.sentry.a2_2;
import io.sentry.e0_2;

import java.io.File;
import java.util.concurrent.ExecutorService;

import kotlin.jvm.internal.Intrinsics;

import app.myapps.SplashFragment;

import util.ExecutorHolder;

import websocket.WebSocketClient;

/** Runs one of several deferred actions, chosen by {@code action}, on a single target. */
public final class CleanupRunnable implements Runnable {
    public final int action;
    public final Object target;

    /**
     * The code comes after the target, and any value above 3 selects the file-array branch.
     */
    public CleanupRunnable(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int action = this.action;
        Object target = this.target;
        switch (action) {
            case 0:
                CastChecks.verify(target);
                Intrinsics.checkNotNullParameter(null, "this$0");
                throw null;
            case 1:
                Intrinsics.checkNotNullParameter((OptionsHolder) target, "this$0");
                throw null;
            case 2:
                SplashFragment fragment = (SplashFragment) target;
                int counter = SplashFragment.counter;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.onTimeout();
                return;
            case 3:
                WebSocketClient webSocketClient = (WebSocketClient) target;
                ConnectionState connectionState = webSocketClient.state;
                ConnectionState disconnecting = ConnectionState.DISCONNECTING;
                // Only a client still in DISCONNECTING is finalized. If its state has changed
                // since this task was queued, the run leaves the client and its executors
                // untouched.
                if (connectionState == disconnecting) {
                    webSocketClient.updateState(ConnectionState.DISCONNECTED);
                    ExecutorHolder executorHolder = webSocketClient.executors;
                    // Locking the holder makes the null checks, shutdown and clearing of both
                    // executors one step, as seen by other code that synchronizes on the same
                    // holder.
                    synchronized (executorHolder) {
                        ExecutorService eventExecutor = executorHolder.eventExecutor;
                        if (eventExecutor != null) {
                            eventExecutor.shutdown();
                            // Nulling the field after shutdown means a second pass finds null and
                            // does not shut the same executor down again.
                            executorHolder.eventExecutor = null;
                        }
                        ExecutorService timerExecutor = executorHolder.timerExecutor;
                        if (timerExecutor != null) {
                            timerExecutor.shutdown();
                            executorHolder.timerExecutor = null;
                        }
                    }
                    return;
                }
                return;
            default:
                File[] files = (File[]) target;
                ThreadLocal<e0_2> threadLocal = a2_2.a;
                // A null array does nothing and an empty one loops zero times; otherwise files are
                // handled in array order.
                if (files != null) {
                    for (File file : files) {
                        androidx.activity.u_2.f(file);
                    }
                    return;
                }
                return;
        }
    }
}
