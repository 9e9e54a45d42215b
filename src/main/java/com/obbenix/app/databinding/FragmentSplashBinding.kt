/*
 * Binds the splash layout, whose root FrameLayout is its only view. inflate adds that root to the
 * parent only when asked.
 */
package com.obbenix.app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import com.obbenix.app.R

/** Binding of fragment_splash. */
class FragmentSplashBinding private constructor(private val rootView: FrameLayout) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentSplashBinding {
            val root = inflater.inflate(R.layout.fragment_splash, parent, false)
            if (attachToParent) parent?.addView(root)
            // The root must be a FrameLayout, or this cast throws ClassCastException.
            return FragmentSplashBinding(root as FrameLayout)
        }
    }
}
