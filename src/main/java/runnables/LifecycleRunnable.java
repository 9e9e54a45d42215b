/*
 * Carries a Closeable target, two arguments and an integer code so that a deferred step can run
 * later. Any code other than 0 casts the target to ActivityLifecycleIntegration and passes both
 * arguments, cast to l0_2, to its static g method.
 */
package runnables;

import io.sentry.android.core.ActivityLifecycleIntegration;
import io.sentry.l0_2;

import java.io.Closeable;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/** Runs one of several deferred actions, chosen by {@code action}, on a closeable target and two arguments. */
public final class LifecycleRunnable implements Runnable {
    public final int action;
    /**
     * Declared as Closeable so that both branches' targets fit. Each branch still casts it to its
     * own type, and a mismatch throws ClassCastException.
     */
    public final Closeable target;
    public final Object argument;
    public final Object secondArgument;

    /**
     * The code comes last, after the target and both arguments; any nonzero value selects the
     * default branch.
     */
    public LifecycleRunnable(Closeable target, Object argument, Object secondArgument, int action) {
        this.action = action;
        this.target = target;
        this.argument = argument;
        this.secondArgument = secondArgument;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int action = this.action;
        Object secondArgument = this.secondArgument;
        Object argument = this.argument;
        Closeable target = this.target;
        switch (action) {
            case 0:
                InterceptingDatabase database = (InterceptingDatabase) target;
                String sql = (String) argument;
                List list = (List) secondArgument;
                Intrinsics.checkNotNullParameter(database, "this$0");
                Intrinsics.checkNotNullParameter(sql, "$sql");
                Intrinsics.checkNotNullParameter(list, "$inputArguments");
                throw null;
            default:
                ActivityLifecycleIntegration activityLifecycleIntegration = (ActivityLifecycleIntegration) target;
                // Calling getClass throws a NullPointerException for a null target before the
                // static call, even though g itself is not given the target.
                activityLifecycleIntegration.getClass();
                ActivityLifecycleIntegration.g((l0_2) argument, (l0_2) secondArgument);
                return;
        }
    }
}
