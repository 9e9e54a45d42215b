/*
 * Loads a user's profile by token and id into profileResult.
 */
package app.viewmodel

suspend fun LoginViewModel.GetUserProfileBlock(token: String, userId: String) {
    profileResult.value = repository.getUserProfile(token, userId)
}
