/*
 * Checks ApiGetToken.getAccessToken, which answers with one pipe-joined string. A good sign-in
 * gives six fields, a banned device or wrong password gives a two-field refusal, and a successful
 * reply lacking fields gives null. answering uses reflection to swap the class's static OkHttp
 * client for one whose interceptor answers the first request itself and throws on any later one.
 * It restores the original client in finally, so later calls use the real one again.
 */
package com.nordatec.mpt.laokyc

import com.nordatec.mpt.laokyc.simreg.service.ApiGetToken
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class OperatorTokenTest : AppTest() {

    @Test
    fun aKnownOperatorUserGetsTheJoinedToken() {
        // Split on the pipe: token type, token, user name, two GMT times and a final field.
        val parts = ApiGetToken.getInstance().getAccessToken("agent205", "Agent@205").split("|")
        assertEquals(6, parts.size)
        assertEquals("bearer", parts[0])
        assertTrue(parts[1].isNotEmpty())
        assertEquals("agent205", parts[2])
        // The times change from run to run, so only their GMT suffix is checked.
        assertTrue(parts[3].endsWith(" GMT") && parts[4].endsWith(" GMT"))
        assertEquals("2050", parts[5])
    }

    @Test
    fun aBannedDeviceOrAWrongPasswordIsRefused() {
        assertEquals("banned|banned", ApiGetToken.getInstance().getAccessToken("agent999", "Agent@999"))
        assertEquals("N|Login fail. Please check username and password again.",
            ApiGetToken.getInstance().getAccessToken("agent205", "wrong"))
    }

    /** The token server's one answer, [code] with [body]: a second request fails, as the login must not ask again. */
    private fun answering(code: Int, body: String): String? {
        val field = ApiGetToken::class.java.getDeclaredField("httpClient").apply { isAccessible = true }
        val real = field.get(null)
        var calls = 0
        // The interceptor never calls chain.proceed, so no request leaves the process.
        field.set(null, OkHttpClient.Builder().addInterceptor(Interceptor { chain ->
            if (++calls > 1) throw IOException("asked again")
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(code).message("canned")
                .body(ResponseBody.create(null, body)).build()
        }).build())
        try {
            // A single call proves the login did not retry after the canned reply.
            return ApiGetToken.getInstance().getAccessToken("agent205", "Agent@205").also { assertEquals(1, calls) }
        } finally {
            field.set(null, real)
        }
    }

    @Test
    fun aServerErrorOrATokenWithoutItsFieldsEndsTheLogin() {
        // A 500 with an empty body reports the same text as wrong credentials.
        assertEquals("N|Login fail. Please check username and password again.", answering(500, ""))
        // A 200 whose JSON holds only token_type yields null rather than a partial string.
        assertNull(answering(200, "{\"token_type\":\"bearer\"}"))
    }
}
