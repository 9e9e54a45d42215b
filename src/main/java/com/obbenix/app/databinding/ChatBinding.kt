/*
 * Gives typed access to the chat layout's views. inflate always inflates without attaching, adds
 * the root to the parent itself only when asked, and then hands it to bind, which looks up each
 * view by id.
 */
package com.obbenix.app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.appmysite.chatlibrary.AMSChatViewImpl
import com.obbenix.app.R

/**
 * Binding for R.layout.chat (the chat screen).
 */
class ChatBinding private constructor(
    private val rootView: LinearLayout,
    val llSplashScreenTopContainer: LinearLayout,
    val titleBarChat: AMSTitleBar,
    val chatwebview: AMSChatViewImpl,
    val imgNoBlog: ImageView
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): ChatBinding {
            val root = inflater.inflate(R.layout.chat, parent, false)
            // Inflating with attach set to false returns the layout's own root rather than the
            // parent, which is what bind casts; the parent gets that root only when attach is
            // true.
            if (attach) parent?.addView(root)
            return bind(root)
        }

        /**
         * Every lookup ends in !!, so a layout missing any of these ids throws
         * NullPointerException here, and a root that is not a LinearLayout throws
         * ClassCastException.
         */
        @JvmStatic
        fun bind(root: View) = ChatBinding(
            root as LinearLayout,
            root.findViewById<LinearLayout>(R.id.ll_splash_screen_top_container)!!,
            root.findViewById<AMSTitleBar>(R.id.title_bar_chat)!!,
            root.findViewById<AMSChatViewImpl>(R.id.chatwebview)!!,
            root.findViewById<ImageView>(R.id.img_no_blog)!!
        )
    }
}
