package callbacks

import java.util.concurrent.CopyOnWriteArrayList

/**
 * [callbacks] that run each time [registry] notifies its observers: CallbackRunnable registers an
 * app.map.listeners.ObserverAdapter over this holder with its registry.
 */
class CallbackHolder {
    @JvmField val registry = CallbackRegistry()
    @JvmField val callbacks: MutableList<Runnable> = CopyOnWriteArrayList()
}
