// Stands in for Sentry's obfuscated library internals (its maker's; not fetched under this name).
package io.sentry;

/** A Sentry object that gives a value on request. */
public interface u0_2 {
    Object x();
}
