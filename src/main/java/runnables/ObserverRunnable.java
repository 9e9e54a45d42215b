/*
 * Defers one step, chosen by an integer code, on a single target. Code 1 walks the options'
 * observer list and pushes release, ProGuard UUID, SDK version, dist, environment and tags to each
 * observer, in that order. Codes other than 0 and 1 call g on an AppLifecycleIntegration.
 */
package runnables;

import io.sentry.a2_2;
import io.sentry.android.core.AppLifecycleIntegration;
import io.sentry.e0_2;
import io.sentry.g0_2;
import io.sentry.i3_2;

import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

/** Runs one of several deferred actions, chosen by {@code action}, on a single target. */
public final class ObserverRunnable implements Runnable {
    public final int action;
    public final Object target;

    /**
     * Takes the target before the code; any value above 1 selects the AppLifecycleIntegration
     * branch.
     */
    public ObserverRunnable(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int action = this.action;
        Object target = this.target;
        switch (action) {
            case 0:
                Intrinsics.checkNotNullParameter((OptionsHolder) target, "this$0");
                throw null;
            case 1:
                i3_2 options = (i3_2) target;
                ThreadLocal<e0_2> threadLocal = a2_2.a;
                // Pushes the current option values to every registered options observer.
                Iterator<g0_2> iterator = options.getOptionsObservers().iterator();
                // An empty observer list makes this branch do nothing. Each getter is called again
                // for every observer, so a value changed during the loop reaches later observers
                // but not earlier ones.
                while (iterator.hasNext()) {
                    g0_2 observer = iterator.next();
                    observer.f(options.getRelease());
                    observer.e(options.getProguardUuid());
                    observer.b(options.getSdkVersion());
                    observer.c(options.getDist());
                    observer.d(options.getEnvironment());
                    observer.a(options.getTags());
                }
                return;
            default:
                ((AppLifecycleIntegration) target).g();
                return;
        }
    }
}
