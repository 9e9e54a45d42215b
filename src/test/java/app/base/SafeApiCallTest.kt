/*
 * Checks how BaseRepository.safeApiCall turns a suspend block's outcome into an ApiResult. HTTP
 * errors keep their status, plus the parsed JSON message when the body can be read; timeouts are
 * flagged as network issues and other throwables are not; a normal return becomes Success.
 */
package app.base

import api.ApiResult
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException
import retrofit2.Response
import java.net.SocketTimeoutException

@RunWith(RobolectricTestRunner::class)
class SafeApiCallTest {

    /**
     * The result is cast, so a call that does not fail shows up as a ClassCastException in the
     * test.
     */
    private fun failure(block: suspend () -> Any) =
        runBlocking { BaseRepository.safeApiCall(block) } as ApiResult.Failure

    @Test
    fun httpErrorsTimeOutsAndOtherThrowablesBecomeFailures() {
        val withBody = failure {
            throw HttpException(Response.error<Any>(422, """{"message":"Bad input"}""".toResponseBody("application/json".toMediaType())))
        }
        assertEquals(422, withBody.code)
        assertEquals("Bad input", withBody.errorBody?.message)

        // An HTML body cannot be parsed as the error JSON, so only the status code survives.
        val unreadableBody = failure { throw HttpException(Response.error<Any>(500, "<html>".toResponseBody(null))) }
        assertEquals(500, unreadableBody.code)
        assertNull(unreadableBody.errorBody)

        assertTrue(failure { throw SocketTimeoutException() }.isNetworkIssue)
        assertEquals(false, failure { throw IllegalStateException() }.isNetworkIssue)
        assertEquals(ApiResult.Success(3), runBlocking { BaseRepository.safeApiCall { 3 } })
    }
}
