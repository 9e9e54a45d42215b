// Stands in for Sentry's obfuscated library internals (its maker's; not fetched under this name).
package io.sentry;

/** Sentry's lazily evaluated value: {@link b_2} is the evaluator it calls on first read. */
public final class t0_2 {
    private t0_2() {
    }

    /** Computes the value. */
    public interface b_2 {
        Object b();
    }
}
