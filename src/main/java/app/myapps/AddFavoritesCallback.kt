/*
 * The callback is a function type, so it can be passed wherever an (ApiResult) -> Unit is
 * expected. It keeps the application context rather than the fragment. Clearing is left to
 * clearSyncedFavorites, which is internal and so callable from elsewhere in the module.
 */
package app.myapps

import android.content.Context
import api.ApiResult
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.obbenix.app.network.APIData
import logging.Logger2
import prefs.PrefsHelper

/**
 * Gets the result of sending the favourites added offline: on success the sent ids are dropped
 * from the stored favourite status ("favoriteStatus"); on failure they stay for the next start.
 */
class AddFavoritesCallback(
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
                Logger2.warn("Favorites", "Adding favorites failed: ${result.code}", null)
        }
    }
}

/**
 * Removes [ids] from the stored favourite status and saves it. The map is read afresh, so what the
 * other sync callback saved is kept, and an id whose status changed since it was sent (its stored
 * value no longer equals the one in [sent]) stays for the next sync.
 */
internal fun clearSyncedFavorites(context: Context, ids: List<String>, sent: Map<String, Any>) {
    val stored = APIData.getInstance().getFavoriteStatus(context)
    for (id in ids) {
        // Values are compared for equality. If "true" was sent and "true" is still stored, the id
        // is removed; if "false" is stored now, the id stays. An id missing from both maps
        // compares null with null, and removing it changes nothing.
        if (stored[id] == sent[id]) {
            stored.remove(id)
        }
    }
    PrefsHelper.saveString(context, Gson().toJson(stored), "favoriteStatus")
}
