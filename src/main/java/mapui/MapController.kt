package mapui

import com.google.android.gms.maps.GoogleMap

/** A [map] and the [state] that its camera listeners publish to. */
class MapController(@JvmField val map: GoogleMap, @JvmField val state: MapState = MapState())
