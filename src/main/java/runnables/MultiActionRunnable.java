/*
 * Defers one step, chosen by an integer code, on a target and an argument. Code 0 copies a
 * table-name array. Then, under the tracker's lock, it hands the copy to the wrapper of each
 * registered observer that is not an e_2.a. Code 1 forwards an int array and an activity to
 * PermissionsActivity.a. Other codes route an environment name, or its absence, to the options
 * cache.
 */
package runnables;

import androidx.room.c_2;
import androidx.room.e_2;

import com.onesignal.core.activities.PermissionsActivity;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import shared.SharedState;

/** Runs one of several deferred actions, chosen by {@code action}, on a target and an argument. */
public final class MultiActionRunnable implements Runnable {
    public final int action;
    public final Object target;
    public final Object argument;

    public MultiActionRunnable(int action, Object target, Object argument) {
        this.action = action;
        this.target = target;
        this.argument = argument;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int action = this.action;
        Object target = this.target;
        Object argument = this.argument;
        switch (action) {
            case 0:
                e_2 invalidationClient = (e_2) target;
                Intrinsics.checkNotNullParameter(invalidationClient, "this$0");
                Intrinsics.checkNotNullParameter((String[]) argument, "$tables");
                // The copy is taken before locking, so later changes to the caller's array cannot
                // reach the wrappers. An empty array yields an empty copy that is still passed to
                // each wrapper.
                String[] copyOf = Arrays.copyOf((String[]) argument, ((String[]) argument).length);
                c_2 tracker = invalidationClient.b;
                tracker.getClass();
                Intrinsics.checkNotNullParameter(copyOf, "tables");
                // The loop holds the collection's own lock, so registrations or removals made
                // under that lock cannot change it during iteration.
                synchronized (tracker.j) {
                    Iterator<Map.Entry<c_2.c_3, c_2.d_2>> iterator = tracker.j.iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<c_2.c_3, c_2.d_2> next = iterator.next();
                        Intrinsics.checkNotNullExpressionValue(next, "(observer, wrapper)");
                        c_2.c_3 key = next.getKey();
                        c_2.d_2 value = next.getValue();
                        // Calling getClass throws a NullPointerException for a null key before the
                        // type test is reached.
                        key.getClass();
                        // Observers of this client itself are skipped.
                        if (!(key instanceof e_2.a)) {
                            value.b(copyOf);
                        }
                    }
                    SharedState state = SharedState.INSTANCE;
                }
                return;
            case 1:
                PermissionsActivity.a((int[]) target, (PermissionsActivity) argument);
                return;
            default:
                io.sentry.cache.g_2 cache = (io.sentry.cache.g_2) target;
                String environment = (String) argument;
                // A null environment goes to the static helper with the options-cache directory
                // and file names; otherwise the value is passed to i with the environment.json
                // name.
                if (environment == null) {
                    io.sentry.cache.c_2.a(cache.a, ".options-cache", "environment.json");
                    return;
                } else {
                    cache.i(environment, "environment.json");
                    return;
                }
        }
    }
}
