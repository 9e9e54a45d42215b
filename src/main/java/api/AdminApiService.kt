package api

import com.obbenix.app.network.response.AdminAppsResponse
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

/**
 * The builder's admin API, relative to `AMSConstants.BE2_BASEURL`. "Authorization" carries the
 * admin token ("Bearer <token>", `AppManager.apiKey`).
 */
interface AdminApiService {

    /** One page (from 1) of the admin's apps whose name contains [search]; "" lists them all. */
    @GET("apps")
    suspend fun getApps(
        @Header("Authorization") adminToken: String,
        @Query("page") page: Int,
        @Query("per_page") perPage: Int,
        @Query("search") search: String
    ): AdminAppsResponse
}
