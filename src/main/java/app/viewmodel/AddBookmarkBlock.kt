/*
 * Runs one bookmark request at a time through the splash view model's repository, using the
 * bookmarkInProgress flag as a guard, and reports success or failure to onResult as a Boolean.
 */
package app.viewmodel

import api.ApiResult

suspend fun SplashViewModel.AddBookmarkBlock(
    userId: String,
    articleId: String,
    payload: HashMap<String, ArrayList<String>>,
    onResult: (Boolean) -> Unit
) {
    // Ignore the call while another bookmark request is still running
    if (!bookmarkInProgress) {
        bookmarkInProgress = true
        val result = repository.addBookmark(userId, articleId, payload)
        when (result) {
            is ApiResult.Success -> onResult(true)
            is ApiResult.Failure -> onResult(false)
        }
        bookmarkInProgress = false
    }
}
