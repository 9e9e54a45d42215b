// Stands in for Sentry's obfuscated library internals (its maker's; not fetched under this name).
package io.sentry;

/** A callback that Sentry runs with a scope ({@link t1_2}). */
public interface u1_2 {
    void d(t1_2 scope);
}
