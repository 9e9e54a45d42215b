package app.repository

import api.ApiService
import app.base.BaseRepository

class ProfileRepository(private val api: ApiService) : BaseRepository() {

    suspend fun updateUserDetails(accessToken: String, baseUrl: String, payload: HashMap<String, String>) =
        safeApiCall { api.updateUserDetails(baseUrl + "user/profile", accessToken, payload) }

    suspend fun getUserProfile(token: String, userId: String) = safeApiCall { api.getUserProfile(token, userId) }

    suspend fun logoutUser(accessToken: String) = safeApiCall { api.logoutUser(accessToken) }

    suspend fun changeUserPassword(oldPassword: String, newPassword: String, profileData: HashMap<String, String>) =
        safeApiCall {
            api.changeUserPassword(HashMap(profileData).apply {
                put("old_password", oldPassword)
                put("new_password", newPassword)
            })
        }
}
