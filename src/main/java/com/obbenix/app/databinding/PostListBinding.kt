/*
 * Gives typed access to the post-list layout: the title bar, the container for posts, the progress
 * bar and the message text. inflate inflates without attaching, adds the root to the parent only
 * when asked, and hands it to bind.
 */
package com.obbenix.app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.obbenix.app.R

/** Binding of fragment_post_list. */
class PostListBinding private constructor(
    private val rootView: LinearLayout,
    val titleBar: AMSTitleBar,
    val postsContainer: LinearLayout,
    val progressBar: ProgressBar,
    val message: TextView
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): PostListBinding {
            val root = inflater.inflate(R.layout.fragment_post_list, parent, false)
            // Inflation used false, so root is the layout's own LinearLayout, which bind casts.
            if (attach) parent?.addView(root)
            return bind(root)
        }

        /**
         * Property names differ from their ids, for example progressBar from posts_progress. Every
         * property is non-null, so a missing id fails while the binding is built.
         */
        @JvmStatic
        fun bind(root: View) = PostListBinding(
            root as LinearLayout,
            root.findViewById(R.id.title_bar_posts),
            root.findViewById(R.id.posts_container),
            root.findViewById(R.id.posts_progress),
            root.findViewById(R.id.posts_message)
        )
    }
}
