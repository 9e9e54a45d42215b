// Stands in for the builder's chat library (com.appmysite chat, its maker's; not fetched).
package chat

import android.content.Intent

/**
 * What the chat view reports to its host. onPause2/onStop2 are the chat's own pause and stop
 * (named apart from the host fragment's onPause/onStop).
 */
interface ChatEventsListener {
    fun onRefresh()

    fun onRetryRequested()

    /** The chat could not be shown (no provider configured, or the page failed). */
    fun onError(message: String?)

    /** The chat view was hidden from the screen. */
    fun onPause2()

    /** The chat was left (back pressed) and stopped loading. */
    fun onStop2()

    fun openHomeTab()

    fun openChatTab()

    /** Starts [intent] for a result (a file pick); the host hands the result to handleActivityResult. */
    fun launchIntent(intent: Intent)

    fun onTextInput(textValue: String)
}
