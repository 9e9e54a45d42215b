/*
 * Keeps one Closeable delegate for its whole life; close passes straight through to it, and any
 * IOException from the delegate reaches the caller.
 */
package runnables;

import java.io.Closeable;
import java.io.IOException;

/** A database wrapper that reports its queries; closing it closes the database it wraps. */
public final class InterceptingDatabase implements Closeable {
    private final Closeable delegate;

    public InterceptingDatabase(Closeable delegate) {
        this.delegate = delegate;
    }

    @Override
    public void close() throws IOException {
        delegate.close();
    }
}
