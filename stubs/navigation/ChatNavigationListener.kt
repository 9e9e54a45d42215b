// Stand-in for the builder's title-bar listener (its maker's library, not fetched).
package navigation

import com.appmysite.baselibrary.titlebar.AMSTitleBar

/**
 * Taps on the title bar's buttons, and its search field's events; a screen overrides those it uses.
 */
interface ChatNavigationListener {
    fun onLeftButtonClick(type: AMSTitleBar.LeftButton) {}

    fun onRightButtonClick(type: AMSTitleBar.RightButton) {}

    fun onTextValueChanged(value: String) {}

    fun onRefresh() {}

    fun onSearchClosed() {}
}
