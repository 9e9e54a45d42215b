/*
 * Gives the camera listeners two Compose state holders to write, so anything that reads enabled or
 * position in composition recomposes when a move or idle event updates them.
 */
package mapui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.google.android.gms.maps.model.CameraPosition

/**
 * What the map shows, as observable state: [enabled] whether the camera is moving (the idle
 * listener clears it), [position] the camera's last published position (null before the first).
 */
class MapState {
    @JvmField val enabled: MutableState<Boolean> = mutableStateOf(false)
    @JvmField val position: MutableState<CameraPosition?> = mutableStateOf(null)
}
