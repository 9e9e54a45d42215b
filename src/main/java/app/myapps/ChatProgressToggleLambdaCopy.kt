/*
 * When given true, starts and loads the fragment's chat helper; either way it hides the progress
 * bar and passes the flag to onResult.
 */
package app.myapps

import android.view.View

class ChatProgressToggleLambdaCopy(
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
