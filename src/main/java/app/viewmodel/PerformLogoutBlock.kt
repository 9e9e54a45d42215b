package app.viewmodel

import api.ApiResult

/**
 * Calls logoutUser on the repository and, if successful, invokes [onLoggedOut]
 * before the result is posted.
 */
suspend fun ProfileViewModel.PerformLogoutBlock(accessToken: String, onLoggedOut: () -> Unit) {
    val result = repository.logoutUser(accessToken)
    if (result is ApiResult.Success) onLoggedOut()
    // The result is posted on success and failure, and onLoggedOut never runs on failure.
    logoutResult.value = result
}
