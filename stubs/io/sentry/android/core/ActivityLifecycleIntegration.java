// Stands in for Sentry's ActivityLifecycleIntegration (io.sentry.android.core), not served here.
package io.sentry.android.core;

import io.sentry.l0_2;

import java.io.Closeable;

public class ActivityLifecycleIntegration implements Closeable {
    /** The full-display time-out: both spans are finished. */
    public static void g(l0_2 fullDisplaySpan, l0_2 initialDisplaySpan) {
        finish(fullDisplaySpan);
        finish(initialDisplaySpan);
    }

    /** The first frame is drawn: the initial-display span is finished. */
    public void r(l0_2 fullDisplaySpan, l0_2 initialDisplaySpan) {
        finish(initialDisplaySpan);
    }

    private static void finish(l0_2 span) {
        if (span != null) {
            span.finish();
        }
    }

    /**
     * Empty here; Sentry's close unregisters its activity lifecycle callbacks from the
     * application.
     */
    @Override
    public void close() {
    }
}
