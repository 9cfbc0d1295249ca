package com.nordatec.mpt.laokyc

import android.content.Intent
import com.nordatec.mpt.laokyc.util.ServiceCall
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric
import standin.Backend
import kotlin.concurrent.thread

/** J21 hourly check-in (CounterServices) and J22 check-in with info (ServiceCall). */
class CheckInServiceTest : AppTest() {

    private fun storedCheckIn(): JSONObject {
        await("the check-in") { JSONArray(Backend.checkins(PHONE)).length() > 0 }
        val stored = JSONArray(Backend.checkins(PHONE))
        assertEquals(1, stored.length())
        return stored.getJSONObject(0)
    }

    @Test
    fun counterServiceUploadsOnceForACountOfOne() {
        val intent = Intent(app, CounterServices::class.java).putExtra("maxCountValue", 1).putExtra("lat", "17.9667")
            .putExtra("long", "102.6000").putExtra("msisdn", PHONE).putExtra("fristname", "Somchai")
            .putExtra("surname", "Vongsa").putExtra("access_token", Backend.signIn(PHONE, PASSWORD))
        val service = Robolectric.buildIntentService(CounterServices::class.java, intent).create().get()
        // onHandleIntent uploads, then sleeps an hour before the next round: run it aside and wake it
        val handle = CounterServices::class.java.getDeclaredMethod("onHandleIntent", Intent::class.java).apply { isAccessible = true }
        val worker = thread { handle.invoke(service, intent) }

        val c = storedCheckIn()
        assertEquals(listOf("CheckIn", "Somchai", "Vongsa", "17.9667", "102.6000", "5f2c9a1be03d4e71"),
            listOf("kind", "Name", "Surname", "Lat", "Lng", "Device").map { c.getString(it) })
        worker.interrupt()
        worker.join(5000)
        assertFalse("the loop ends after its one round", worker.isAlive)
        assertEquals(1, JSONArray(Backend.checkins(PHONE)).length())
    }

    @Test
    fun checkinWithInfoIsStored() {
        ServiceCall().checkinWithInfo("Somchai", "Vongsa", "17.9667", "102.6000", PHONE, Backend.signIn(PHONE, PASSWORD), app)
        val c = storedCheckIn()
        assertEquals(listOf("CheckInWithInfo", "Somchai", "17.9667", "5f2c9a1be03d4e71", "N/A"),
            listOf("kind", "Name", "Lat", "Device", "Photo").map { c.getString(it) })
    }
}
