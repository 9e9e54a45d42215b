/*
 * The tag view reports its events to the host through these calls. shouldShowSearch asks the host
 * rather than telling it, letting the host decide whether search appears.
 */
package app.category.compose

import com.obbenix.app.network.models.ValueListFilter
import com.obbenix.app.network.response.GetAllPagesResponseList
import model.PageListItem

/**
 * What the builder's tag view reports to its screen: taps on items, retry and time-out taps,
 * refreshes, and the search, filter and header actions.
 */
interface TagsListener {
    fun onItemSelected(positionItem: PageListItem)

    /** A tag was tapped. */
    fun onTagClicked(positionItem: PageListItem)

    fun onPagesLoaded(list: GetAllPagesResponseList)

    fun onRefresh()

    /**
     * The count is nullable, so the host must handle an unknown count.
     */
    fun onCountChanged(count: Int?)

    fun onFilterChanged(filter: ValueListFilter)

    fun onTextChanged(textValue: String)

    fun shouldShowSearch(): Boolean

    /** The retry button of the error or no-internet state was tapped. */
    fun onRetry()

    /** The button of the time-out state was tapped. */
    fun onTimeOut()

    fun onCloseClicked()

    fun onShareClicked()
}
