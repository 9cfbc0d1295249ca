/*
 * Checks that both check-in paths store exactly one record at the Backend with the expected
 * fields. counterService builds CounterServices through Robolectric, reaches its onHandleIntent by
 * reflection and runs it on a thread of its own, because each round blocks in an hour-long sleep.
 * The tests interrupt that thread to cut the sleep short. storedCheckIn polls Backend's check-in
 * list for PHONE and then requires a single entry.
 */
package com.nordatec.mpt.laokyc

import android.content.Intent
import com.android.volley.NetworkDispatcher
import com.nordatec.mpt.laokyc.util.ServiceCall
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric
import standin.Backend
import kotlin.concurrent.thread

/** The hourly check-in (CounterServices) and the check-in with info (ServiceCall). */
class CheckInServiceTest : AppTest() {

    private fun storedCheckIn(): JSONObject {
        // Uploads finish asynchronously, so this first waits for a non-empty list. Only then does
        // it assert there is exactly one, which a duplicate upload would fail.
        await("the check-in") { JSONArray(Backend.checkins(PHONE)).length() > 0 }
        val stored = JSONArray(Backend.checkins(PHONE))
        assertEquals(1, stored.length())
        return stored.getJSONObject(0)
    }

    /** Starts CounterServices for [count] rounds; onHandleIntent uploads, then sleeps an hour before the
     *  next round: it runs aside, and an interrupt wakes it. */
    private fun counterService(count: Int): Thread {
        val intent = Intent(app, CounterServices::class.java).putExtra("maxCountValue", count).putExtra("lat", "17.9667")
            .putExtra("long", "102.6000").putExtra("msisdn", PHONE).putExtra("fristname", "Somchai")
            .putExtra("surname", "Vongsa").putExtra("access_token", Backend.signIn(PHONE, PASSWORD))
        val service = Robolectric.buildIntentService(CounterServices::class.java, intent).create().get()
        // onHandleIntent is protected on IntentService, hence the reflection. Invoking it on the
        // test's own thread gives the test a handle it can interrupt and join.
        val handle = CounterServices::class.java.getDeclaredMethod("onHandleIntent", Intent::class.java).apply { isAccessible = true }
        return thread { handle.invoke(service, intent) }
    }

    @Test
    fun counterServiceUploadsOnceForACountOfOne() {
        val worker = counterService(1)

        val c = storedCheckIn()
        assertEquals(listOf("CheckIn", "Somchai", "Vongsa", "17.9667", "102.6000", "5f2c9a1be03d4e71"),
            listOf("kind", "Name", "Surname", "Lat", "Lng", "Device").map { c.getString(it) })
        // The interrupt wakes any pending sleep. The final count proves that a count of one
        // allowed no second upload, and the bounded join keeps a stuck loop from hanging the test.
        worker.interrupt()
        worker.join(5000)
        assertFalse("the loop ends after its one round", worker.isAlive)
        assertEquals(1, JSONArray(Backend.checkins(PHONE)).length())
    }

    @Test
    fun eachHourlyRoundUploadsWithoutStartingMoreVolleyThreads() {
        val worker = counterService(2)
        await("the first check-in") { JSONArray(Backend.checkins(PHONE)).length() == 1 }
        // Counts Volley's NetworkDispatcher threads after the first round. If a round built a new
        // request queue, this count would grow by the second round.
        val dispatchers = Thread.getAllStackTraces().keys.count { it is NetworkDispatcher }
        // Cuts the hourly sleep short, so the second round runs now.
        worker.interrupt()
        await("the second check-in") { JSONArray(Backend.checkins(PHONE)).length() == 2 }
        assertEquals(dispatchers, Thread.getAllStackTraces().keys.count { it is NetworkDispatcher })
        // Wakes the worker again so it can leave the loop before the join.
        worker.interrupt()
        worker.join(5000)
    }

    @Test
    fun checkinWithInfoIsStored() {
        // Called directly rather than from a screen. No photo is passed, and the stored record is
        // expected to hold N/A as its Photo.
        ServiceCall().checkinWithInfo("Somchai", "Vongsa", "17.9667", "102.6000", PHONE, Backend.signIn(PHONE, PASSWORD), app)
        val c = storedCheckIn()
        assertEquals(listOf("CheckInWithInfo", "Somchai", "17.9667", "5f2c9a1be03d4e71", "N/A"),
            listOf("kind", "Name", "Lat", "Device", "Photo").map { c.getString(it) })
    }
}
