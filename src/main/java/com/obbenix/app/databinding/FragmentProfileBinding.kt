/*
 * Gives typed access to the profile layout: the root RelativeLayout, the profile view and the
 * progress bar. inflate inflates without attaching, adds the root to the parent only when asked,
 * and hands it to bind.
 */
package com.obbenix.app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import com.appmysite.baselibrary.profile.AMSProfileView
import com.obbenix.app.R

/** Binding of layout fragment_profile. */
class FragmentProfileBinding private constructor(
    private val rootView: RelativeLayout,
    val profileView: AMSProfileView,
    val progressBar: ProgressBar
) : ViewBinding {
    override fun getRoot(): RelativeLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): FragmentProfileBinding {
            val root = inflater.inflate(R.layout.fragment_profile, parent, false)
            // Inflation used false, so the returned view is the layout root that bind casts, not
            // the parent.
            if (attach) parent?.addView(root)
            return bind(root)
        }

        /**
         * requireViewById throws IllegalArgumentException for a missing id, and a root that is not
         * a RelativeLayout throws ClassCastException.
         */
        @JvmStatic
        fun bind(root: View) = FragmentProfileBinding(
            root as RelativeLayout,
            ViewCompat.requireViewById(root, R.id.profile_view),
            ViewCompat.requireViewById(root, R.id.progress_bar)
        )
    }
}
