package app.myapps

import android.content.Context
import api.ApiResult
import com.google.gson.JsonElement
import logging.Logger2

/**
 * Gets the result of sending the favourites removed offline: on success the sent ids are dropped
 * from the stored favourite status ("favoriteStatus"); on failure they stay for the next start.
 */
class RemoveFavoritesCallback(
    private val ids: MutableList<String>,
    private val status: Map<String, Any>,
    fragment: SplashFragment
) : (ApiResult<JsonElement>) -> Unit {

    // Taken now, while the fragment is attached, so a late answer is still saved.
    private val appContext: Context = fragment.requireContext().applicationContext

    override fun invoke(result: ApiResult<JsonElement>) {
        when (result) {
            is ApiResult.Success -> clearSyncedFavorites(appContext, ids, status)
            is ApiResult.Failure ->
                Logger2.warn("Favorites", "Removing favorites failed: ${result.code}", null)
        }
    }
}
