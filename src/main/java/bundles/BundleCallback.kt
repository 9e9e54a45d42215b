/*
 * It has a single method, so a lambda can serve as this callback.
 */
package bundles

import android.os.Bundle

/** Asked to write its state into [savedState] when the state is saved. */
fun interface BundleCallback {
    fun onSaveState(savedState: Bundle)
}
