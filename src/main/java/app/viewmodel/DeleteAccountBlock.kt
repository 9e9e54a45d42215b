package app.viewmodel

import api.ApiResult

/**
 * Calls logoutUser on the repository and, if successful, invokes [onDeleted]
 * before the result is posted.
 */
suspend fun ProfileViewModel.DeleteAccountBlock(accessToken: String, onDeleted: () -> Unit) {
    val result = repository.logoutUser(accessToken)
    if (result is ApiResult.Success) onDeleted()
    // The result is posted on failure too, so observers see every outcome.
    deleteAccountResult.value = result
}
