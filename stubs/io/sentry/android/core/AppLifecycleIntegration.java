// Stands in for Sentry's AppLifecycleIntegration (io.sentry.android.core), not served here.
package io.sentry.android.core;

import io.sentry.e0_2;

public class AppLifecycleIntegration {
    /** The hub whose app-lifecycle watcher is added; null when none is. */
    public volatile e0_2 watchedHub;

    /** Adds the app-lifecycle watcher for hub. */
    public void e(e0_2 hub) {
        watchedHub = hub;
    }

    /** Removes the app-lifecycle watcher. */
    public void g() {
        watchedHub = null;
    }
}
