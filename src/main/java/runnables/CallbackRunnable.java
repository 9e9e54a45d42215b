/*
 * Holds one target and an integer code and, when run, performs the deferred step that code
 * selects. Code 1 wraps a CallbackHolder in a new ObserverAdapter and registers that adapter with
 * the holder's registry. Codes other than 0 and 1 call onTimeout on a SplashFragment.
 */
package runnables;

import callbacks.CallbackHolder;

import checks.CastChecks;

import kotlin.jvm.internal.Intrinsics;

import app.map.listeners.ObserverAdapter;

import app.myapps.SplashFragment;

/** Runs one of several deferred actions, chosen by {@code action}, on a single target. */
public final class CallbackRunnable implements Runnable {
    /**
     * Any value other than 0 or 1 reaches the default branch, which requires the target to be a
     * SplashFragment.
     */
    public final int action;
    public final Object target;

    /**
     * Takes the target first and the code second, the reverse of the field order.
     */
    public CallbackRunnable(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int action = this.action;
        Object target = this.target;
        switch (action) {
            case 0:
                CastChecks.verify(target);
                Intrinsics.checkNotNullParameter(null, "this$0");
                throw null;
            case 1:
                CallbackHolder callbackHolder = (CallbackHolder) target;
                callbackHolder.getClass();
                // A separate adapter is built on each run, wrapping the same holder that then
                // receives it.
                ObserverAdapter observerAdapter = new ObserverAdapter(callbackHolder);
                callbackHolder.registry.register(observerAdapter);
                return;
            default:
                SplashFragment fragment = (SplashFragment) target;
                int counter = SplashFragment.counter;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.onTimeout();
                return;
        }
    }
}
