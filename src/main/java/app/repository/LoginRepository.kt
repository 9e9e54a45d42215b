package app.repository

import api.ApiService
import app.base.BaseRepository

class LoginRepository(private val api: ApiService) : BaseRepository() {

    suspend fun loginUser(email: String, credentials: HashMap<String, Any>) =
        safeApiCall { api.loginUser(email, credentials) }

    suspend fun registerUser(email: String, name: String, password: String) =
        safeApiCall { api.registerUser(hashMapOf("email" to email, "name" to name, "password" to password)) }

    suspend fun verifyUser(phone: String, email: String) =
        safeApiCall { api.verifyUser(hashMapOf("phone" to phone, "email" to email)) }

    suspend fun getUserProfile(token: String, userId: String) =
        safeApiCall { api.getUserProfile(token, userId) }
}
