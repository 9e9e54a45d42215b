package app.translate

import com.google.android.gms.tasks.OnSuccessListener

/**
 * Passes the answer of RemoteModelManager.isModelDownloaded (a missing answer counts as false)
 * to [callback].
 */
class ModelDownloadedListener(
    private val callback: (Boolean) -> Unit
) : OnSuccessListener<Boolean?> {

    override fun onSuccess(downloaded: Boolean?) {
        callback(downloaded == true)
    }
}
