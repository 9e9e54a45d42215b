// Stands in for the builder's library (com.appmysite, its maker's; not fetched).
package com.appmysite.baselibrary.custompages

import app.colors.ColorGroup
import app.colors.ColorItem

/**
 * How the page list looks: [layout] "1" is a plain list, "2" a list of tiles on [tileBackColor];
 * the list's background and the titles' colour. Colours left null keep the view's defaults.
 */
class PageListConfig {
    var layout: String = "1"
    var backgroundColor: ColorGroup? = null
    var textColor: ColorItem? = null
    var tileBackColor: ColorGroup? = null
}
