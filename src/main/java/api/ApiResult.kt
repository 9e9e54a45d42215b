/*
 * An API call ends as either its data or a failure, which carries a network-issue flag, an HTTP
 * code and a parsed error body.
 */
package api

import com.obbenix.app.network.response.ErrorBody

/**
 * The result of an API call, as BaseRepository.safeApiCall builds it.
 */
sealed class ApiResult<out T> {
    data class Success<out T>(val data: T) : ApiResult<T>()

    data class Failure(
        val isNetworkIssue: Boolean,
        val code: Int?,
        val errorBody: ErrorBody?
    ) : ApiResult<Nothing>()
}
