// Stands in for the builder's library (com.appmysite, its maker's; not fetched).
package amsitems

/** One app in the builder's My Apps view: its name and the client id and secret that load it. */
data class AmsItem(
    val name: String?,
    val clientId: String?,
    val clientSecret: String?
)
