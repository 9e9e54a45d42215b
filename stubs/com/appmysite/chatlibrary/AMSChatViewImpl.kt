// Stands in for the builder's chat library (com.appmysite chat, its maker's; not fetched).
package com.appmysite.chatlibrary

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.TextView
import chat.ChatConfig
import chat.ChatEventsListener

/**
 * The chat view: a URL (type 1) or a script (type 3) in [webView]; LiveChat (4), Zendesk (5) and
 * Intercom (6) as the provider's name and key in [providerView]. A missing provider or value is
 * reported to the listener's onError.
 */
class AMSChatViewImpl @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    val webView = WebView(context)
    val providerView = TextView(context)
    private var config: ChatConfig? = null
    private var listener: ChatEventsListener? = null
    private var fileCallback: ValueCallback<Array<Uri>>? = null

    /** The URL last loaded in [webView], or null. */
    var loadedUrl: String? = null
        private set

    init {
        addView(webView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(providerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                if (request.isForMainFrame) listener?.onError(error.description?.toString())
            }
        }
        webView.webChromeClient = object : WebChromeClient() {
            override fun onShowFileChooser(
                view: WebView,
                callback: ValueCallback<Array<Uri>>,
                params: FileChooserParams
            ): Boolean {
                fileCallback?.onReceiveValue(null)
                fileCallback = callback
                listener?.launchIntent(params.createIntent())
                return true
            }
        }
    }

    fun setChatConfig(config: ChatConfig) {
        this.config = config
    }

    fun setChatEventsListener(listener: ChatEventsListener) {
        this.listener = listener
    }

    /** Keeps the chat above the app's navigation bar. */
    fun setNavigationHeight(height: Int) {
        setPadding(paddingLeft, paddingTop, paddingRight, height)
    }

    fun loadChat(context: Context, activity: Activity) {
        val config = config ?: return fail("No chat configured")
        when (config.chatType) {
            ChatConfig.TYPE_URL -> {
                val url = config.tawkToUrl.orEmptyNull() ?: config.customUrl.orEmptyNull()
                    ?: return fail("No chat URL")
                show(webView)
                loadedUrl = url
                webView.loadUrl(url)
            }
            ChatConfig.TYPE_SCRIPT -> {
                val script = config.tawkToUrl.orEmptyNull() ?: config.customUrl.orEmptyNull()
                    ?: return fail("No chat script")
                show(webView)
                loadedUrl = null
                webView.loadDataWithBaseURL(null, "<html><body>$script</body></html>", "text/html", "utf-8", null)
            }
            ChatConfig.TYPE_LIVECHAT -> showProvider("LiveChat", config.licenceId)
            ChatConfig.TYPE_ZENDESK -> showProvider("Zendesk", config.accountKey)
            ChatConfig.TYPE_INTERCOM -> showProvider("Intercom", config.appId)
            else -> fail("Unknown chat type ${config.chatType}")
        }
    }

    /** Leaving the chat: loading stops and the listener hears onStop2. */
    fun onBackPressed() {
        webView.stopLoading()
        listener?.onStop2()
    }

    /** The result of the intent given to launchIntent: the picked file, or none. */
    fun handleActivityResult(data: Intent?) {
        fileCallback?.onReceiveValue(data?.data?.let { arrayOf(it) })
        fileCallback = null
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        if (visibility == View.VISIBLE) webView.onResume()
        else {
            webView.onPause()
            listener?.onPause2()
        }
    }

    private fun showProvider(name: String, key: String?) {
        if (key.isNullOrEmpty()) return fail("No $name key")
        show(providerView)
        providerView.text = "$name: $key"
    }

    private fun show(view: View) {
        webView.visibility = if (view === webView) View.VISIBLE else View.GONE
        providerView.visibility = if (view === providerView) View.VISIBLE else View.GONE
    }

    private fun fail(message: String) {
        show(providerView)
        providerView.text = ""
        listener?.onError(message)
    }

    private fun String?.orEmptyNull() = if (isNullOrEmpty()) null else this
}
