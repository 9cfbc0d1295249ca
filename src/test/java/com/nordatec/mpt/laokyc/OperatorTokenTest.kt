package com.nordatec.mpt.laokyc

import com.nordatec.mpt.laokyc.simreg.service.ApiGetToken
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class OperatorTokenTest : AppTest() {

    @Test
    fun aKnownOperatorUserGetsTheJoinedToken() {
        val parts = ApiGetToken.getInstance().getAccessToken("agent205", "Agent@205").split("|")
        assertEquals(6, parts.size)
        assertEquals("bearer", parts[0])
        assertTrue(parts[1].isNotEmpty())
        assertEquals("agent205", parts[2])
        assertTrue(parts[3].endsWith(" GMT") && parts[4].endsWith(" GMT"))
        assertEquals("2050", parts[5])
    }

    @Test
    fun aBannedDeviceOrAWrongPasswordIsRefused() {
        assertEquals("banned|banned", ApiGetToken.getInstance().getAccessToken("agent999", "Agent@999"))
        assertEquals("N|Login fail. Please check username and password again.",
            ApiGetToken.getInstance().getAccessToken("agent205", "wrong"))
    }
}
