/*
 * Verifies a user by phone and email, posting to verifyResult.
 */
package app.viewmodel

suspend fun LoginViewModel.VerifyUserBlock(email: String, phone: String) {
    verifyResult.value = repository.verifyUser(phone, email)
}
