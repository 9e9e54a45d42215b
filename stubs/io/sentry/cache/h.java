// Stands in for Sentry's obfuscated PersistingScopeObserver (io.sentry.cache.h), not served here.
package io.sentry.cache;

import io.sentry.i3_2;

public class h {
    public final i3_2 a;

    public h(i3_2 options) {
        this.a = options;
    }
}
