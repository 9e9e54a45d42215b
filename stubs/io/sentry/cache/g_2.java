// Stands in for Sentry's obfuscated PersistingOptionsObserver (io.sentry.cache.g), not served here.
package io.sentry.cache;

import io.sentry.i3_2;

public class g_2 {
    public final i3_2 a;

    public g_2(i3_2 options) {
        this.a = options;
    }

    /** Writes entity to the options cache file fileName. */
    public void i(Object entity, String fileName) {
        c_2.d(a, entity, ".options-cache", fileName);
    }
}
