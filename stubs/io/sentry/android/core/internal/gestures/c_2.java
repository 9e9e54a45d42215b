// Stands in for Sentry's obfuscated library internals (its maker's; not fetched under this name).
package io.sentry.android.core.internal.gestures;

/** Sentry's gesture listener: {@code e} is the transaction its last gesture started. */
public class c_2 {
    public volatile Object e;
}
