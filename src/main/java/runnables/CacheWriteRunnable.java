/*
 * Bundles one deferred action per instance, chosen by an integer code and run later by whichever
 * thread executes it. The constructor only stores the code, target and argument; run() switches on
 * the code, casts both objects to the types that branch expects, and acts on them. Code 1 turns a
 * ViewTracker's click count into a single- or multi-click callback and resets the count. Code 2
 * hands the argument to the target's c method. Any other code passes the scope cache to one of two
 * static helpers, depending on whether a trace context is present.
 */
package runnables;

import android.view.View;

import io.sentry.m0_2;
import io.sentry.p3_2;

import kotlin.jvm.internal.Intrinsics;

import views.ViewListener;
import views.ViewTracker;

/** Runs one of several deferred actions, chosen by {@code action}, on a target and an argument. */
public final class CacheWriteRunnable implements Runnable {
    /**
     * Selects the branch in run(); every value other than 0, 1 and 2 falls into the default
     * branch, so an unknown code is treated as the trace-cache case.
     */
    public final int action;
    /**
     * Its runtime type must match what the chosen branch casts it to, or run() throws
     * ClassCastException.
     */
    public final Object target;
    public final Object argument;

    public CacheWriteRunnable(int action, Object target, Object argument) {
        this.action = action;
        this.target = target;
        this.argument = argument;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int action = this.action;
        Object argument = this.argument;
        Object target = this.target;
        switch (action) {
            case 0:
                InterceptingDatabase database = (InterceptingDatabase) target;
                Intrinsics.checkNotNullParameter(database, "this$0");
                Intrinsics.checkNotNullParameter((String) argument, "$query");
                throw null;
            case 1:
                ViewTracker viewTracker = (ViewTracker) target;
                Intrinsics.checkNotNullParameter(viewTracker, "this$0");
                // Two or more counted clicks are reported as a multi-click. The two checks exclude
                // each other, so for a count of 3 only onMultiClick runs, and a count of 0
                // notifies no one.
                if (viewTracker.count >= 2) {
                    ViewListener listener = viewTracker.listener;
                    Intrinsics.checkNotNull(listener);
                    listener.onMultiClick((View) argument);
                }
                if (viewTracker.count == 1) {
                    ViewListener listener2 = viewTracker.listener;
                    Intrinsics.checkNotNull(listener2);
                    listener2.onSingleClick((View) argument);
                }
                // The reset happens whichever callback ran, or if none ran, so the next burst of
                // clicks counts from zero.
                viewTracker.count = 0;
                return;
            case 2:
                ((io.sentry.i_2) target).c((m0_2) argument);
                return;
            default:
                io.sentry.cache.h scopeCache = (io.sentry.cache.h) target;
                p3_2 traceContext = (p3_2) argument;
                // With a null context, the first helper receives only the scope-cache directory
                // and trace.json names; otherwise the context is passed along with the same names.
                if (traceContext == null) {
                    io.sentry.cache.c_2.a(scopeCache.a, ".scope-cache", "trace.json");
                    return;
                } else {
                    io.sentry.cache.c_2.d(scopeCache.a, traceContext, ".scope-cache", "trace.json");
                    return;
                }
        }
    }
}
