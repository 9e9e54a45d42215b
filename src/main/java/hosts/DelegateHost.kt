/*
 * Holds one Delegate; as a fun interface it can be given as a lambda.
 */
package hosts

import android.os.Bundle

/** A host that hands its saved state to its [delegate]. */
class DelegateHost(@JvmField val delegate: Delegate) {
    fun interface Delegate {
        /** Writes the delegate's state into [savedState]. */
        fun handleBundle(savedState: Bundle)
    }
}
