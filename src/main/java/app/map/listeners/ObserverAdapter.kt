package app.map.listeners

import callbacks.CallbackHolder

/** Observes a registry for [holder]: each notice runs the holder's callbacks, in order. */
class ObserverAdapter(private val holder: CallbackHolder) : Runnable {
    override fun run() {
        for (callback in holder.callbacks) callback.run()
    }
}
