// Stands in for the builder's library (com.appmysite, its maker's; not fetched).
package com.appmysite.baselibrary.tagsCat

/** What the builder's category view reports: a refresh (pull or retry) and the time-out tap. */
interface AMSCategoryListener {
    fun onRefresh()

    fun onTimeOutClicked()
}
