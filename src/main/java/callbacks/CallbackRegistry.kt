package callbacks

import java.util.concurrent.CopyOnWriteArrayList

/** Observers, each run once per [notifyObservers], in the order registered; one registered twice runs once. */
class CallbackRegistry {
    private val observers = CopyOnWriteArrayList<Runnable>()

    fun register(observer: Runnable) {
        observers.addIfAbsent(observer)
    }

    fun notifyObservers() {
        for (observer in observers) observer.run()
    }
}
