/*
 * Gives typed access to the tags layout: the tag list view, a compose view, and the title bar.
 * inflate inflates without attaching, adds the root to the parent only when asked, and hands it to
 * bind.
 */
package com.obbenix.app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.compose.ui.platform.ComposeView
import androidx.viewbinding.ViewBinding
import com.appmysite.baselibrary.tagsCat.AMSTagComposeView
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.obbenix.app.R

/** Binding of fragment_post_tags_compose (TagsFragment builds it itself, so its constructor is open). */
class TagsBinding(
    private val rootView: RelativeLayout,
    val custAllTagsView: AMSTagComposeView,
    val custView: ComposeView,
    val titleBar: AMSTitleBar
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): TagsBinding {
            val root = inflater.inflate(R.layout.fragment_post_tags_compose, parent, false)
            // Inflation used false, so root is the layout's own RelativeLayout, which bind casts.
            if (attach) parent?.addView(root)
            return bind(root)
        }

        /**
         * titleBar comes from the id title_bar_page, not a tags-named id. The properties are
         * non-null, so a missing id fails while the binding is built.
         */
        @JvmStatic
        fun bind(root: View) = TagsBinding(
            root as RelativeLayout,
            root.findViewById(R.id.custAllTagsView),
            root.findViewById(R.id.custView),
            root.findViewById(R.id.title_bar_page)
        )
    }
}
