/*
 * Declares a Kotlin fun interface so that a lambda can serve as the provider.
 */
package values

/** A source of a value. */
interface ValueSource {
    /** Gives the value. */
    fun interface Provider {
        fun b(): Any?
    }
}
