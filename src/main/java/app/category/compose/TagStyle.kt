/*
 * By default there are no background colours, the text is opaque black (ColorItem's defaults) and
 * refresh is on.
 */
package app.category.compose

import app.colors.ColorGroup
import app.colors.ColorItem

/**
 * How the tag and category views look: [layoutType] 0 is the paged list, 1 and 2 the full list;
 * the list's background, the item text colour and the item background; whether a refresh
 * reloads (off: a refresh does nothing).
 */
class TagStyle(var layoutType: Int = 0) {
    var backgroundColor: ColorGroup? = null
    var textColor: ColorItem = ColorItem()
    var textBackgroundColor: ColorGroup? = null
    var refreshEnabled: Boolean = true
}
