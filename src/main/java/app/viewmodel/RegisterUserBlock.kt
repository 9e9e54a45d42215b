/*
 * Registers the user and posts the repository's result to registerResult.
 */
package app.viewmodel

suspend fun LoginViewModel.RegisterUserBlock(name: String, password: String, email: String) {
    registerResult.value = repository.registerUser(email, name, password)
}
