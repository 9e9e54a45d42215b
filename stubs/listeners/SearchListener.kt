// Stands in for the builder's library (com.appmysite, its maker's; not fetched).
package listeners

/** What the builder's search field reports. */
interface SearchListener {
    fun onSearchTextChanged(text: String)
    fun onSearchClosed()
    fun onSearchOpened()
}
