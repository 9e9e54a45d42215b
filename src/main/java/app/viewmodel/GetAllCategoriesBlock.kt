/*
 * Fetches all categories with the access token into categoriesResult on SplashViewModel.
 */
package app.viewmodel

suspend fun SplashViewModel.GetAllCategoriesBlock(accessToken: String) {
    categoriesResult.value = repository.getAllCategories(accessToken)
}
