/*
 * Runs suspend API calls on the IO dispatcher and turns each outcome into an ApiResult instead of
 * letting exceptions escape. A normal return becomes Success. An HttpException becomes a failure
 * that carries the HTTP status code and, when the error body parses, the decoded ErrorBody. A
 * SocketTimeoutException becomes a failure flagged as a network issue. Every other throwable
 * becomes a failure with no code and no body. Each caught throwable's stack trace is printed.
 */
package app.base

import logging.Logger2
import com.google.gson.Gson
import com.obbenix.app.network.response.ErrorBody
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import java.net.SocketTimeoutException
import api.ApiResult

abstract class BaseRepository {

    companion object {
        /**
         * The block runs inside withContext(Dispatchers.IO), so callers can invoke it from the
         * main thread.
         */
        suspend fun <T> safeApiCall(
            block: suspend () -> T
        ): ApiResult<T> = withContext(Dispatchers.IO) {

            try {
                val result = block()
                ApiResult.Success(result)

            } catch (throwable: Throwable) {
                throwable.printStackTrace()


                // The when is the catch block's value, so each branch must end in the ApiResult to
                // return.
                when (throwable) {

                    is HttpException -> {
                        try {
                            val gson = Gson()
                            val responseBody = throwable.response()?.errorBody()?.charStream()

                            // A missing error body makes Gson throw, ending in the failure below
                            val errorBody =
                                gson.fromJson(
                                    responseBody,
                                    ErrorBody::class.java
                                )

                            // Example: a 401 whose error body parses as ErrorBody gives
                            // Failure(isNetworkIssue = false, code = 401, errorBody = parsed).
                            ApiResult.Failure(
                                isNetworkIssue = false,
                                code = throwable.code(),

                                errorBody = errorBody
                            )
                        }
                        catch (e:Exception)

                        {


                            Logger2.i("----->", throwable.toString())

                            // When the body cannot be parsed, the failure keeps the HTTP status
                            // code without an error body.
                            ApiResult.Failure(
                                isNetworkIssue = false,
                                code = throwable.code(),

                                errorBody = null
                            )
                        }

                    }

                    is SocketTimeoutException -> {
                        // Only a socket timeout counts as a network issue; any other I/O exception
                        // goes to the last branch with isNetworkIssue false.
                        ApiResult.Failure(
                            isNetworkIssue = true,
                            code = null,

                            errorBody = null
                        )
                    }

                    else -> {
                        Logger2.i("------->", throwable.toString())
                        ApiResult.Failure(
                            isNetworkIssue = false,
                            code = null,

                            errorBody = null
                        )
                    }
                }
            }
        }

    }

}
