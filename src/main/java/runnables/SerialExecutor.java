/*
 * Keeps a queue of wrapped commands and one active entry, both guarded by this object's monitor,
 * and passes one entry at a time to the backing executor.
 */
package runnables;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/** Runs commands one after another on an executor, in the order they were given. */
public final class SerialExecutor implements Executor {
    private final Executor executor;
    private final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    private Runnable active;

    public SerialExecutor(Executor executor) {
        this.executor = executor;
    }

    @Override
    public synchronized void execute(Runnable command) {
        tasks.offer(new DispatchRunnable(0, command, this));
        // Dispatch starts only when nothing is active; otherwise the new command waits in the
        // queue.
        if (active == null) {
            scheduleNext();
        }
    }

    /** Starts the next queued command, if any. */
    public synchronized void scheduleNext() {
        active = tasks.poll();
        if (active != null) {
            executor.execute(active);
        }
    }
}
