/*
 * Builds ApiViewModel around the given AdminApiService for ViewModelProvider, and throws
 * IllegalArgumentException for any other requested class.
 */
package app.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import app.viewmodel.ApiViewModel
import api.AdminApiService

class ApiViewModelFactory(private val apiService: AdminApiService) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // This holds when modelClass is ApiViewModel or one of its supertypes, so asking for plain
        // ViewModel also gets an ApiViewModel.
        if (modelClass.isAssignableFrom(ApiViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return ApiViewModel(apiService) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
