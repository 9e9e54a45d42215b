/*
 * Keeps one owner's observers in a registry. register adds an observer only when an equal one is
 * not already there, so each appears once, in the order first registered.
 */
package callbacks;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Holds an owner's callbacks: observers built for it (ObserverAdapter) are registered in its registry. */
public final class CallbackHolder {
    public final Registry registry = new Registry();

    /** The observers registered for this holder, each once, in registration order. */
    public static final class Registry {
        /**
         * A copy-on-write list lets a reader iterate over a snapshot while another registers,
         * without a ConcurrentModificationException.
         */
        public final List<Object> observers = new CopyOnWriteArrayList<>();

        public void register(Object observer) {
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        }
    }
}
