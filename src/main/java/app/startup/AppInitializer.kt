package app.startup

import com.obbenix.app.network.APIData

/**
 * Makes sure the store that the screens share exists.
 */
object AppInitializer {
    fun initialize() {
        APIData.getInstance()
    }
}
