// Stand-in for the builder's library (its maker's, not fetched): the state box its list views share.
package com.appmysite.baselibrary

import android.content.Context
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A state of a list view (offline, error, time-out...): [message] above a button labelled [label]
 * that runs [onTap]; the box and the button carry the tags [tag] and [buttonTag].
 */
internal fun stateView(
    context: Context, tag: String, message: String, buttonTag: String, label: String, onTap: () -> Unit
) = LinearLayout(context).apply {
    this.tag = tag
    orientation = LinearLayout.VERTICAL
    gravity = Gravity.CENTER
    addView(TextView(context).apply { text = message; gravity = Gravity.CENTER })
    addView(Button(context).apply {
        this.tag = buttonTag
        text = label
        setOnClickListener { onTap() }
    })
}
