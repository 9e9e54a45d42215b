// Stands in for Sentry's obfuscated Sentry class (io.sentry.a2), not served here: the current hub per thread.
package io.sentry;

public final class a2_2 {
    public static final ThreadLocal<e0_2> a = new ThreadLocal<>();

    private a2_2() {
    }
}
