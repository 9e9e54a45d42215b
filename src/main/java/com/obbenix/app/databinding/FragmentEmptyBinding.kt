/*
 * Gives typed access to the no-internet and error layout: its title bar and timeout image. inflate
 * adds the root to the parent only when asked.
 */
package com.obbenix.app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.obbenix.app.R

/** Binding of fragment_empty: the no-internet and error screen. */
class FragmentEmptyBinding private constructor(
    private val rootView: LinearLayout,
    val titleBarNointernet: AMSTitleBar,
    val imgTimeout: ImageView
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentEmptyBinding {
            val root = inflater.inflate(R.layout.fragment_empty, parent, false)
            // Inflation used false, so root is the layout's own LinearLayout and not the parent.
            if (attachToParent) parent?.addView(root)
            // The properties are non-null, so a layout without either id fails here while the
            // binding is built.
            return FragmentEmptyBinding(
                root as LinearLayout, root.findViewById(R.id.titleBarNointernet), root.findViewById(R.id.imgTimeout)
            )
        }
    }
}
