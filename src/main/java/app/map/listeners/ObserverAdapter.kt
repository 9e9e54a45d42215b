package app.map.listeners

import callbacks.CallbackHolder

/** An observer built for [holder], registered in the holder's registry (CallbackRunnable). */
class ObserverAdapter(@JvmField val holder: CallbackHolder)
