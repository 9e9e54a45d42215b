// Stands in for the builder's chat library (com.appmysite chat, its maker's; not fetched).
package chat

/**
 * The chat provider that the chat view shows. [chatType]: 1 a URL ([tawkToUrl], else
 * [customUrl]), 3 a custom script (in [tawkToUrl]/[customUrl]), 4 LiveChat ([licenceId]),
 * 5 Zendesk ([accountKey]), 6 Intercom ([appId], [apiKey]).
 */
class ChatConfig(
    val chatType: Int,
    val tawkToUrl: String? = null,
    val customUrl: String? = null,
    val licenceId: String? = null,
    val accountKey: String? = null,
    val appId: String? = null,
    val apiKey: String? = null
) {
    /** The provider last configured, shared by the app (same codes as [chatType]). */
    companion object {
        const val TYPE_URL = 1
        const val TYPE_SCRIPT = 3
        const val TYPE_LIVECHAT = 4
        const val TYPE_ZENDESK = 5
        const val TYPE_INTERCOM = 6

        var type: Int = TYPE_URL
        var licenceId: String? = null
        var accountKey: String? = null
        var script: String? = null
        var url: String? = null
    }
}
