/*
 * Keeps the web view and the page it was given at construction. load renders the HTML with no base
 * URL, and a null page or null content loads an empty document.
 */
package app.myapps

import android.view.View
import android.webkit.WebView
import com.obbenix.app.network.response.GetAllPagesResponseList

/**
 * Shows a page's content (HTML) in the page screen's web view.
 */
class PageContentHelper(private val webView: WebView, private val page: GetAllPagesResponseList?) {

    /** Makes the web view ready to show the page. */
    fun start() {
        webView.visibility = View.VISIBLE
    }

    /** Loads the page's content into the web view. */
    fun load() {
        webView.loadDataWithBaseURL(null, page?.content ?: "", "text/html", "UTF-8", null)
    }
}
