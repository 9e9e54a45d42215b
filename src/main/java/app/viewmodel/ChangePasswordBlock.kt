/*
 * Asks the repository to change the password and posts its result to changePasswordResult.
 */
package app.viewmodel

suspend fun ProfileViewModel.ChangePasswordBlock(
    profileData: HashMap<String, String>,
    oldPassword: String,
    newPassword: String
) {
    changePasswordResult.value = repository.changeUserPassword(oldPassword, newPassword, profileData)
}
