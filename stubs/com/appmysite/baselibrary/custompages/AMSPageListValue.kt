// Stands in for the builder's library (com.appmysite, its maker's; not fetched).
package com.appmysite.baselibrary.custompages

/**
 * One page of the page list: its id, title, parent id and the pages nested under it.
 */
class AMSPageListValue {
    var id: String? = null
    var title: String? = null
    var parent: String? = null
    var children: List<AMSPageListValue>? = null
}
