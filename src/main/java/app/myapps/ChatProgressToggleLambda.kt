/*
 * Callback that starts and loads the fragment's chat helper when given true, then always hides the
 * progress bar and forwards the flag to onResult.
 */
package app.myapps

import android.view.View

class ChatProgressToggleLambda(
    val fragment: HomeChatFragment,
    val onResult: (Boolean) -> Unit
) : (Boolean) -> Unit {

    override fun invoke(showProgress: Boolean) {
        if (showProgress) {
            fragment.getChatHelper().start()
            fragment.getChatHelper().load()
        }

        fragment.binding.progressBar.visibility = View.GONE
        onResult.invoke(showProgress)
    }
}
