package app.storage

/** The one iterable with no items. */
class DefaultIterable private constructor() : Iterable<Any> {
    override fun iterator(): Iterator<Any> = emptyList<Any>().iterator()

    companion object {
        @JvmField
        val INSTANCE = DefaultIterable()
    }
}
