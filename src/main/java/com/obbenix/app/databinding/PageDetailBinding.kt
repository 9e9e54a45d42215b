/*
 * Gives typed access to the page-detail layout: the title bar, the web view that shows the page,
 * and the progress bar. inflate inflates without attaching, adds the root to the parent only when
 * asked, and hands it to bind.
 */
package com.obbenix.app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.viewbinding.ViewBinding
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.obbenix.app.R

/** Binding of fragment_page_detail (the page screen). */
class PageDetailBinding private constructor(
    private val rootView: LinearLayout,
    val titleBar: AMSTitleBar,
    val webView: WebView,
    val progressBar: ProgressBar
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): PageDetailBinding {
            val root = inflater.inflate(R.layout.fragment_page_detail, parent, false)
            // Inflation used false, so root is the layout's own LinearLayout, which bind casts.
            if (attach) parent?.addView(root)
            return bind(root)
        }

        /**
         * The property names differ from the ids, for example webView from page_web_view. The
         * properties are non-null, so a missing id fails while the binding is built.
         */
        @JvmStatic
        fun bind(root: View) = PageDetailBinding(
            root as LinearLayout,
            root.findViewById(R.id.title_bar_page_detail),
            root.findViewById(R.id.page_web_view),
            root.findViewById(R.id.progress_bar)
        )
    }
}
