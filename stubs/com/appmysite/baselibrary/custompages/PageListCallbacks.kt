// Stands in for the builder's library (com.appmysite, its maker's; not fetched).
package com.appmysite.baselibrary.custompages

import navigation.ChatNavigationListener

/**
 * What the page list view reports: taps on a page or its arrow, the retry (error and no-internet
 * states) and time-out buttons, an empty list, and the title bar's buttons.
 */
interface PageListCallbacks : ChatNavigationListener {
    /** The time-out state's button was tapped. */
    fun onTimeout()

    /** The retry button of the error or no-internet state was tapped. */
    fun reloadPages()

    /** A fetched list came with no pages. */
    fun onEmptyState()

    /** The arrow of a page with nested pages was tapped. */
    fun onArrowClicked(item: AMSPageListValue)

    /** A page's title was tapped. */
    fun onItemClicked(item: AMSPageListValue)
}
