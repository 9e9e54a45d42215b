// Stands in for Room's obfuscated InvalidationTracker (androidx.room.c), not served here.
package androidx.room;

import androidx.arch.core.internal.SafeIterableMap;

public class c_2 {
    /** The observers and their wrappers; guarded by itself. */
    public final SafeIterableMap<c_3, d_2> j = new SafeIterableMap<>();

    /** Adds observer, once. */
    public void a(c_3 observer) {
        synchronized (j) {
            j.putIfAbsent(observer, new d_2(observer));
        }
    }

    /** An observer of invalidated tables. */
    public static class c_3 {
        public void onInvalidated(String[] tables) {
        }
    }

    /** Wraps an observer: b passes invalidated tables on to it. */
    public static final class d_2 {
        private final c_3 observer;

        public d_2(c_3 observer) {
            this.observer = observer;
        }

        /**
         * Every table is passed to the observer unfiltered. Room's wrapper passes on only the
         * tables its observer was registered for.
         */
        public void b(String[] tables) {
            observer.onInvalidated(tables);
        }
    }
}
