/*
 * Opens CovidReportStatusActivity with a fresh token from Backend.signIn, picks symptoms from its
 * dialog list and sends the report. One test checks the report Backend stores and that reopening
 * the list and sending reuse the same Volley NetworkDispatcher threads. The other checks that the
 * symptom warning comes before the temperature warning and that nothing is stored.
 */
package com.nordatec.mpt.laokyc

import android.content.Intent
import android.os.Looper
import android.widget.Button
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.NetworkDispatcher
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import standin.Backend

/** CovidReportStatusActivity as the MOH menu opens it. */
class ReportStatusTest : AppTest() {

    private fun open() = Robolectric.buildActivity(CovidReportStatusActivity::class.java,
        Intent(app, CovidReportStatusActivity::class.java).putExtra("msisdn", PHONE)
            .putExtra("access_token", Backend.signIn(PHONE, PASSWORD))).setup().get()

    /** Opens the symptom list, waits for SymptomQuery's rows and taps the one named [name]. */
    private fun pick(screen: CovidReportStatusActivity, name: String) {
        screen.findViewById<Button>(R.id.btnCovidDashboardSelectSymtom).performClick()
        val list = screen.dialogSelectSymtom!!.findViewById<RecyclerView>(R.id.recyclerviewListSymtom)
        // More than three rows is taken as the symptom rows having arrived.
        await("the symptom list") { list.childCount > 3 }
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tvItemSymtom).text == name }.performClick()
        await("the list to close") { !screen.dialogSelectSymtom!!.isShowing }
    }

    private fun send(screen: CovidReportStatusActivity) =
        screen.findViewById<Button>(R.id.btnCovidDashboardSendData).performClick()

    @Test
    fun pickedSymptomsAndTemperatureAreReported() {
        val screen = open()
        pick(screen, "ໄຂ້")
        // Counted after the first list has loaded, so later requests can be compared to this
        // baseline.
        val dispatchers = Thread.getAllStackTraces().keys.count { it is NetworkDispatcher }
        pick(screen, "ໄອ")
        // Picked symptoms are joined with " , " in the order they were chosen.
        assertEquals("ໄຂ້ , ໄອ", screen.findViewById<TextView>(R.id.tvCovidDashboardStatus).text.toString())
        screen.findViewById<Spinner>(R.id.spinnerDashboardTemperature).setSelection(7) // "38"
        // Idling lets the spinner's selection reach the screen before the report is sent.
        shadowOf(Looper.getMainLooper()).idle()
        send(screen)

        await("the report reply") { runCatching { alert().second }.getOrNull() == "ບັນທຶກອາການຂອງທ່ານສຳເລັດ." }
        val report = JSONArray(Backend.statusReports(PHONE)).getJSONObject(0)
        // Symptoms are stored as a JSON array, in the order picked.
        assertEquals("[\"ໄຂ້\",\"ໄອ\"]", report.getJSONArray("symptoms").toString())
        assertEquals("38", report.getString("temp"))
        // the second list and the report start no more Volley threads
        assertEquals(dispatchers, Thread.getAllStackTraces().keys.count { it is NetworkDispatcher })
    }

    @Test
    fun missingSymptomThenMissingTemperatureWarn() {
        val screen = open()
        send(screen)
        // With nothing chosen, the symptom warning comes first; only after a pick does the
        // temperature warning appear.
        assertEquals("Please enter your symptoms.", alert().second)
        pick(screen, "ເຈັບຄໍ")
        send(screen)
        assertEquals("Please enter your temperature.", alert().second)
        // Neither warning stores a report.
        assertEquals(0, JSONArray(Backend.statusReports(PHONE)).length())
    }
}
