/*
 * Gives typed access to the login layout's fields, button and progress bar. It can be built only
 * through inflate, which adds the root to the parent only when asked.
 */
package com.obbenix.app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.viewbinding.ViewBinding
import com.obbenix.app.R

/** Binding of fragment_account: the login screen. */
class FragmentAccountBinding private constructor(
    private val rootView: LinearLayout,
    val email: EditText,
    val password: EditText,
    val signIn: Button,
    val progressBar: ProgressBar
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentAccountBinding {
            val root = inflater.inflate(R.layout.fragment_account, parent, false)
            // Inflation used false, so root is the layout's own LinearLayout, and it is cast
            // below.
            if (attachToParent) parent?.addView(root)
            // Each property is non-null and typed, so a missing id or a view of another type fails
            // while this object is being built.
            return FragmentAccountBinding(
                root as LinearLayout, root.findViewById(R.id.email), root.findViewById(R.id.password),
                root.findViewById(R.id.signIn), root.findViewById(R.id.progressBar)
            )
        }
    }
}
