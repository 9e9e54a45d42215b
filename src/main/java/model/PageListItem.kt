package model

/**
 * An item of a list that the builder's list views show and report back: a tag or a category,
 * with its id and name.
 */
class PageListItem(var id: String? = null, var name: String? = null)
