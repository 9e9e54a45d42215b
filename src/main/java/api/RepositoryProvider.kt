/*
 * All three instance methods and getApiService end in getClient. getClient builds a new OkHttp
 * client and a new Retrofit instance on every call, with 30-second connect and read timeouts and
 * Gson conversion.
 */
package api

import config.ApiSettings
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Builds the app API on the ApiSettings.customApiBaseUrl of the moment it is asked for, so an
 * environment switch reaches the next screen.
 */
class RepositoryProvider {
    fun apiService(): ApiService = getApiService()

    fun provideApiService(): ApiService = getApiService()

    fun buildApi(): ApiService = getApiService()

    companion object {
        // Retrofit rejects a base URL that does not end in a slash, so
        // ApiSettings.customApiBaseUrl must end in one.
        @JvmStatic
        fun getClient(): ApiService = Retrofit.Builder()
            .baseUrl(ApiSettings.customApiBaseUrl)
            .client(
                OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build()
            )
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)

        @JvmStatic
        fun getApiService(): ApiService = getClient()
    }
}
