/*
 * Declares the app API's Retrofit endpoints as suspend functions, with request and response bodies
 * converted by the Gson converter that RepositoryProvider installs. Endpoints answering with
 * JsonElement leave parsing to the caller. A call suspends until the response arrives, and on a
 * non-2xx status or a network error it throws rather than returning, so callers have to wrap it
 * (see ApiResult).
 */
package api

import com.google.gson.JsonElement
import com.obbenix.app.network.models.login.LoginData
import com.obbenix.app.network.models.login.LogoutData
import com.obbenix.app.network.models.login.VerifyUserData
import com.obbenix.app.network.models.userProfile.ProfileData
import com.obbenix.app.network.response.Categories
import com.obbenix.app.network.response.MasterTokenResponse
import com.obbenix.app.network.response.settingsResponse.SettingsResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * The builder's app API, relative to ApiSettings.customApiBaseUrl. "Authorization" carries the
 * master token ("Bearer <token>") or the user's token ("<type> <token>").
 */
interface ApiService {

    /**
     * The client map is sent as a JSON object. No Authorization header is sent, since this call is
     * what obtains the master token.
     */
    @POST("oauth/token")
    suspend fun getMasterToken(@Body client: HashMap<String, String>): MasterTokenResponse

    @GET("app/init")
    suspend fun getInit(@Header("Authorization") masterToken: String): JsonElement

    @GET("app/settings")
    suspend fun getSettings(@Header("Authorization") masterToken: String): SettingsResponse

    /**
     * The e-mail goes in the query string as well as in whatever the body map holds. The Any
     * values let the map mix value types.
     */
    @POST("user/login")
    suspend fun loginUser(@Query("email") email: String, @Body credentials: HashMap<String, Any>): LoginData

    @POST("user/register")
    suspend fun registerUser(@Body user: HashMap<String, String>): LoginData

    @POST("user/verify")
    suspend fun verifyUser(@Body user: HashMap<String, String>): VerifyUserData

    @GET("user/{userId}/profile")
    suspend fun getUserProfile(@Header("Authorization") token: String, @Path("userId") userId: String): ProfileData

    @POST
    suspend fun updateUserDetails(
        @Url url: String,
        @Header("Authorization") token: String,
        @Body payload: HashMap<String, String>
    ): ProfileData

    /**
     * No Authorization header is sent, so whatever identifies the user has to travel in the
     * payload.
     */
    @POST("user/change-password")
    suspend fun changeUserPassword(@Body payload: HashMap<String, String>): ProfileData

    @POST("user/logout")
    suspend fun logoutUser(@Header("Authorization") token: String): LogoutData

    @GET("user/check")
    suspend fun checkLogin(@Header("Authorization") token: String): JsonElement

    @POST("user/favorites/add")
    suspend fun addFavorites(
        @Header("Authorization") token: String,
        @Header("X-Master-Token") masterToken: String,
        @Body variables: Map<String, @JvmSuppressWildcards Any?>
    ): JsonElement

    /**
     * Takes the same two headers as the add call. Here the map's keys may be null as well.
     */
    @POST("user/favorites/remove")
    suspend fun removeFavorites(
        @Header("Authorization") token: String,
        @Header("X-Master-Token") masterToken: String,
        @Body variables: Map<String?, @JvmSuppressWildcards Any?>
    ): JsonElement

    /**
     * No Authorization header is sent; both the user and the article are named only by the path.
     */
    @POST("users/{userId}/bookmarks/{articleId}")
    suspend fun addBookmark(
        @Path("userId") userId: String,
        @Path("articleId") articleId: String,
        @Body payload: HashMap<String, ArrayList<String>>
    ): JsonElement

    @GET("categories")
    suspend fun getAllCategories(@Header("Authorization") token: String): List<Categories>

    /**
     * The caller gives the whole or relative URL, and the raw JSON comes back unparsed.
     */
    @GET
    suspend fun getPages(@Url url: String): JsonElement

    /** Posts of the given tags (ids joined by commas), narrowed by [search]; a null parameter is left out. */
    @GET("posts")
    suspend fun getPosts(@Query("tags") tags: String?, @Query("search") search: String?): JsonElement

    /**
     * Every entry of params becomes its own query parameter.
     */
    @GET("users/{userId}/tags")
    suspend fun getTags(@Path("userId") userId: String, @QueryMap params: Map<String, String>): JsonElement
}
