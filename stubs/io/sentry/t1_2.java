// Stands in for Sentry's obfuscated library internals (its maker's; not fetched under this name).
package io.sentry;

/**
 * Sentry's scope: {@code b} is the scope's transaction, {@code d} a value that scope callbacks
 * read, and {@code n} the lock that guards the transaction; {@link #a()} clears the transaction.
 */
public class t1_2 {
    public volatile Object b;
    public volatile Object d;
    public final Object n = new Object();

    /** Clears the transaction under its lock. */
    public void a() {
        synchronized (n) {
            b = null;
        }
    }
}
