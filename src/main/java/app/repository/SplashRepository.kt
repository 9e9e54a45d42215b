package app.repository

import api.ApiService
import api.AuthApi
import app.base.BaseRepository
import com.obbenix.app.base.AppDatabase

/**
 * The app's start and content calls; the master token goes out as "Bearer <token>".
 */
class SplashRepository(
    private val api: ApiService,
    val database: AppDatabase?,
    val networkManager: AuthApi?
) : BaseRepository() {

    suspend fun getMasterToken(clientId: String, clientSecret: String) =
        safeApiCall { api.getMasterToken(hashMapOf("client_id" to clientId, "client_secret" to clientSecret)) }

    suspend fun getInit(masterToken: String) = safeApiCall<Any?> { api.getInit("Bearer $masterToken") }

    suspend fun getSettings(masterToken: String) = safeApiCall { api.getSettings("Bearer $masterToken") }

    suspend fun checkLogin(token: String) = safeApiCall { api.checkLogin(token) }

    suspend fun addFavorites(authToken: String, masterToken: String, variables: MutableMap<String, Any?>) =
        safeApiCall { api.addFavorites(authToken, masterToken, variables) }

    suspend fun removeFavorites(authToken: String, masterToken: String, variables: MutableMap<String?, Any?>) =
        safeApiCall { api.removeFavorites(authToken, masterToken, variables) }

    suspend fun addBookmark(userId: String, articleId: String, payload: HashMap<String, ArrayList<String>>) =
        safeApiCall { api.addBookmark(userId, articleId, payload) }

    suspend fun getAllCategories(accessToken: String) = safeApiCall { api.getAllCategories(accessToken) }

    suspend fun getPages(url: String) = safeApiCall { api.getPages(url) }

    suspend fun getPosts(tags: String?, search: String?) = safeApiCall { api.getPosts(tags, search) }

    suspend fun getTags(userId: String, params: Map<String, String>) = safeApiCall { api.getTags(userId, params) }
}
