// Stands in for the builder's library (com.appmysite, its maker's; not fetched).
package amsitems

/** What the builder's My Apps view reports: a tapped app and its buttons. */
interface AmsItemListener {
    fun onItemClick(amsItem: AmsItem)
    fun setupGridView()
    fun setupListView()
    fun onVisitWebsite()
    fun onLogout()
    fun onContinueWithoutLogin()
    fun refreshApps()
}
