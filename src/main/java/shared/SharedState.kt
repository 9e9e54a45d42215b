package shared

/** The value of a block that has no result of its own. */
object SharedState
