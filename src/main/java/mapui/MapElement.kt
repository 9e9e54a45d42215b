/*
 * Defines the element kinds a MapHost can hold: a marker paired with an optional long-tap action,
 * and a group that holds a fallback action in Compose state.
 */
package mapui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.google.android.gms.maps.model.Marker

/** Something shown on a map (a [MapHost]'s element). */
interface MapElement

/** A [marker] on the map and what a long tap on its info window runs. */
class MarkerElement(@JvmField val marker: Marker, @JvmField var onLongClick: ((Marker) -> Unit)? = null) : MapElement

/**
 * A group of elements: [longClickHandler] handles a long tap on an info window of a marker that
 * no MarkerElement before it claims.
 */
class GroupElement(longClick: ((Marker) -> Unit)? = null) : MapElement {
    /**
     * Held as Compose state, so readers in composition observe a replaced handler.
     */
    @JvmField val longClickHandler: MutableState<((Marker) -> Unit)?> = mutableStateOf(longClick)
}
