/*
 * Carries a Closeable target, two arguments and an integer code for a deferred step. Any code
 * other than 0 calls the instance method r on an ActivityLifecycleIntegration target, with both
 * arguments cast to l0_2. Unlike the static call in LifecycleRunnable, this call goes through the
 * target object.
 */
package runnables;

import io.sentry.android.core.ActivityLifecycleIntegration;
import io.sentry.l0_2;

import java.io.Closeable;

import kotlin.jvm.internal.Intrinsics;

import sqlite.SqlQuery;

/** Runs one of several deferred actions, chosen by {@code action}, on a closeable target and two arguments. */
public final class QueryRunnable implements Runnable {
    public final int action;
    /**
     * Each branch casts this field to its own type, so the caller must pass the class that matches
     * the chosen code.
     */
    public final Closeable target;
    public final Object argument;
    public final Object secondArgument;

    /**
     * Callers pass the code last, and any value other than 0 selects the default branch.
     */
    public QueryRunnable(Closeable target, Object argument, Object secondArgument, int action) {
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
                SqlQuery query = (SqlQuery) argument;
                InterceptorProgram program = (InterceptorProgram) secondArgument;
                Intrinsics.checkNotNullParameter(database, "this$0");
                Intrinsics.checkNotNullParameter(query, "$query");
                Intrinsics.checkNotNullParameter(program, "$queryInterceptorProgram");
                query.getSql();
                throw null;
            default:
                ((ActivityLifecycleIntegration) target).r((l0_2) argument, (l0_2) secondArgument);
                return;
        }
    }
}
