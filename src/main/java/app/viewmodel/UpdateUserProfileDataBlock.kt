/*
 * Updates profile details at baseUrl and posts the result to updateProfileResult.
 */
package app.viewmodel

suspend fun ProfileViewModel.UpdateUserProfileDataBlock(
    payload: HashMap<String, String>,
    accessToken: String,
    baseUrl: String
) {
    updateProfileResult.value = repository.updateUserDetails(accessToken, baseUrl, payload)
}
