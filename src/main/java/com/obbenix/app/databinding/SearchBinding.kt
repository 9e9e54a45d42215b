/*
 * Gives typed access to the search layout: the title bar, the text input and the button. inflate
 * inflates without attaching, adds the root to the parent only when asked, and hands it to bind.
 */
package com.obbenix.app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.obbenix.app.R

/** Binding of fragment_search. */
class SearchBinding private constructor(
    private val rootView: LinearLayout,
    val titleBar: AMSTitleBar,
    val searchInput: EditText,
    val searchButton: Button
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): SearchBinding {
            val root = inflater.inflate(R.layout.fragment_search, parent, false)
            // Inflation used false, so root is the layout's own LinearLayout and not the parent.
            if (attach) parent?.addView(root)
            return bind(root)
        }

        /**
         * Each property is non-null, so a layout missing any of these ids fails while the binding
         * is built; a root of another type throws on the cast.
         */
        @JvmStatic
        fun bind(root: View) = SearchBinding(
            root as LinearLayout,
            root.findViewById(R.id.title_bar_search),
            root.findViewById(R.id.search_input),
            root.findViewById(R.id.search_button)
        )
    }
}
