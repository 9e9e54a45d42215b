package app.translate

import com.google.android.gms.tasks.OnFailureListener
import logging.Logger2

/**
 * A failed model check is logged and reported to [callback] as a missing model (false).
 */
class ModelCheckFailedListener(
    private val callback: (Boolean) -> Unit
) : OnFailureListener {

    override fun onFailure(e: Exception) {
        Logger2.warn("Language", "Model check failed", e)
        callback(false)
    }
}
