/*
 * Creates both executors as soon as the holder is built; the fields are public and not final so an
 * owner can set them to null after shutdown, which WebSocketClient.handleClose checks for.
 */
package util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * The executors of a connection: events run in order on one thread, timers on another. A field is
 * null once its executor is shut down. Guarded by the holder's own lock.
 */
public final class ExecutorHolder {
    public ExecutorService eventExecutor = Executors.newSingleThreadExecutor();
    public ScheduledExecutorService timerExecutor = Executors.newSingleThreadScheduledExecutor();
}
