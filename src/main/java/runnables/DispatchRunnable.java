/*
 * Defers one of several steps, chosen by an integer code, using a target and an argument. Code 0
 * runs a command and then always tells its SerialExecutor to schedule the next task. Code 1 adds a
 * provider to a LazyProviderSet, either holding it or resolving it at once. Code 2 reports a
 * websocket exception, and code 3 passes the argument to an AppLifecycleIntegration. Other codes
 * route a ProGuard UUID, or its absence, to the options cache.
 */
package runnables;

import components.LazyProviderSet;

import inject.ValueProvider;

import io.sentry.android.core.AppLifecycleIntegration;
import io.sentry.e0_2;

import java.util.logging.Logger;

import kotlin.jvm.internal.Intrinsics;

import websocket.WebSocketClient;

/** Runs one of several deferred actions, chosen by {@code action}, on a target and an argument. */
public final class DispatchRunnable implements Runnable {
    public final int action;
    public final Object target;
    public final Object argument;

    public DispatchRunnable(int action, Object target, Object argument) {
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
                Intrinsics.checkNotNullParameter((Runnable) target, "$command");
                Intrinsics.checkNotNullParameter((SerialExecutor) argument, "this$0");
                // The finally block calls scheduleNext even when the command throws, so the
                // executor's chain continues after a failing command while the exception still
                // propagates.
                try {
                    ((Runnable) target).run();
                    return;
                } finally {
                    ((SerialExecutor) argument).scheduleNext();
                }
            case 1:
                LazyProviderSet providerSet = (LazyProviderSet) target;
                ValueProvider provider = (ValueProvider) argument;
                // The check on values and the add both happen under the set's lock, so code that
                // sets values while holding the same lock cannot interleave between them.
                synchronized (providerSet) {
                    // While values is still null, the provider is kept unresolved; once values
                    // exists, get is called right away and only its result is added.
                    if (providerSet.values == null) {
                        providerSet.providers.add(provider);
                        return;
                    }
                    providerSet.values.add(provider.get());
                    return;
                }
            case 2:
                WebSocketClient webSocketClient = (WebSocketClient) target;
                Exception exception = (Exception) argument;
                // The static logger is read, but the error goes through reportError with a fixed
                // message, a null second argument and the caught exception.
                Logger logger = WebSocketClient.logger;
                webSocketClient.reportError("An exception was thrown by the websocket", null, exception);
                break;
            case 3:
                ((AppLifecycleIntegration) target).e((e0_2) argument);
                return;
            default:
                io.sentry.cache.g_2 cache = (io.sentry.cache.g_2) target;
                String uuid = (String) argument;
                // A null UUID goes to the static helper with the options-cache directory and file
                // names; a non-null one is passed to i with the proguard-uuid.json name.
                if (uuid == null) {
                    io.sentry.cache.c_2.a(cache.a, ".options-cache", "proguard-uuid.json");
                    return;
                } else {
                    cache.i(uuid, "proguard-uuid.json");
                    return;
                }
        }
    }
}
