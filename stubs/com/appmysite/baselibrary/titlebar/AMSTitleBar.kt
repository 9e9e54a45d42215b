// Stand-in for the builder's title bar view (its maker's library, not fetched): only the members
// that the app calls.
package com.appmysite.baselibrary.titlebar

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import navigation.ChatNavigationListener

/**
 * A bar with a left button, a heading and a right button; taps go to the title-bar listener.
 */
class AMSTitleBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    enum class LeftButton(val label: String) { NONE(""), BACK("Back"), MENU("Menu") }

    enum class RightButton(val label: String) { NONE(""), SEARCH("Search") }

    private var listener: ChatNavigationListener? = null
    private var leftButton = LeftButton.NONE
    private var rightButton = RightButton.NONE
    val leftView = TextView(context)
    val titleView = TextView(context)
    val rightView = TextView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        titleView.gravity = Gravity.CENTER
        addView(leftView)
        addView(titleView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(rightView)
        leftView.setOnClickListener { listener?.onLeftButtonClick(leftButton) }
        rightView.setOnClickListener { listener?.onRightButtonClick(rightButton) }
        setLeftButton(LeftButton.NONE)
        setRightButton(RightButton.NONE)
    }

    fun setTitleBarListener(listener: ChatNavigationListener) {
        this.listener = listener
    }

    fun setLeftButton(button: LeftButton) {
        leftButton = button
        leftView.text = button.label
        leftView.visibility = if (button == LeftButton.NONE) View.GONE else View.VISIBLE
    }

    fun setRightButton(button: RightButton) {
        rightButton = button
        rightView.text = button.label
        rightView.visibility = if (button == RightButton.NONE) View.GONE else View.VISIBLE
    }

    fun setTitleBarHeading(heading: String) {
        titleView.text = heading
    }

    fun setTitleBarStaticHeading(heading: String) = setTitleBarHeading(heading)

    fun setTitleVisibility(visibility: Int) {
        titleView.visibility = visibility
    }
}
