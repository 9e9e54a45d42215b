/*
 * Gives typed access to the edit-profile layout: the root RelativeLayout, the edit view and the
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
import com.appmysite.baselibrary.editProfile.AMSEditProfileView
import com.obbenix.app.R

/** Binding of layout fragment_edit_profile; EditProfileFragment builds it with its constructor. */
class EditProfileBinding(
    private val rootView: RelativeLayout,
    val editProfileView: AMSEditProfileView,
    val progressBar: ProgressBar
) : ViewBinding {
    override fun getRoot(): RelativeLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): EditProfileBinding {
            val root = inflater.inflate(R.layout.fragment_edit_profile, parent, false)
            // Inflation used false, so the returned view is the layout root that bind casts, not
            // the parent.
            if (attach) parent?.addView(root)
            return bind(root)
        }

        /**
         * ViewCompat.requireViewById throws IllegalArgumentException when an id is missing, so a
         * changed layout fails here rather than later in the fragment.
         */
        @JvmStatic
        fun bind(root: View) = EditProfileBinding(
            root as RelativeLayout,
            ViewCompat.requireViewById(root, R.id.edit_profile_view),
            ViewCompat.requireViewById(root, R.id.progress_bar)
        )
    }
}
