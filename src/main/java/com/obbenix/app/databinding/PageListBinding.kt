/*
 * Gives typed access to the page-list layout: its root FrameLayout and the page list view. inflate
 * adds the root to the parent only when asked, then hands it to bind.
 */
package com.obbenix.app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import com.appmysite.baselibrary.custompages.AMSPageListComposeView
import com.obbenix.app.R

/** Binding of fragment_page_list_compose (PageListFragment builds it itself, so its constructor is open). */
class PageListBinding(private val rootView: FrameLayout, val pageListView: AMSPageListComposeView) :
    ViewBinding {
    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): PageListBinding {
            val root = inflater.inflate(R.layout.fragment_page_list_compose, parent, false)
            // Inflation used false, so root is the layout's FrameLayout and not the parent.
            if (attach) parent?.addView(root)
            return bind(root)
        }

        /**
         * pageListView comes from the id custAllPagesView, and a missing id fails while the
         * binding is built because the property is non-null.
         */
        @JvmStatic
        fun bind(root: View) = PageListBinding(root as FrameLayout, root.findViewById(R.id.custAllPagesView))
    }
}
