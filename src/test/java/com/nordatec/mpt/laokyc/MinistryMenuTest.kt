/*
 * Opens CateGovermentActivity the way the services screen does, with a provider code, phone, token
 * and claims as extras, and taps the first entry of each ministry's list. The health entry must
 * hand the phone and token on to the report screen. The labour entry must hand the claims to the
 * OTP screen, set the labour flag in DBSQLite and leave the phone prefilled there.
 */
package com.nordatec.mpt.laokyc

import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.nordatec.mpt.laokyc.simreg.sqlite.DBSQLite
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** CateGovermentActivity as ServicesFragment opens it (MOH check-in QR: see QrCheckInTest). */
class MinistryMenuTest : AppTest() {

    /**
     * The token and claims are marker strings, checked later to prove they were handed on
     * unchanged.
     */
    private fun ministry(provider: String) = Robolectric.buildActivity(CateGovermentActivity::class.java,
        Intent(app, CateGovermentActivity::class.java).putExtra("provider", provider).putExtra("msisdn", PHONE)
            .putExtra("access_token", "token-1").putExtra("allClaims", "claims-1")).setup().get()

    @Test
    fun healthReportEntryOpensTheReportScreenForTheUser() {
        val moh = ministry("MOH")
        assertEquals("Ministry of Health", moh.findViewById<TextView>(R.id.toolbar_service_gov_cate_title).text)
        // Position 0 is the first service listed for the ministry.
        tapRow(moh.findViewById<RecyclerView>(R.id.recyclerViewServiceGovCateList), 0)
        val next = shadowOf(moh).nextStartedActivity
        assertEquals(CovidReportStatusActivity::class.java.name, next.component!!.className)
        assertEquals(PHONE, next.getStringExtra("msisdn"))
        assertEquals("token-1", next.getStringExtra("access_token"))
    }

    @Test
    fun labourRegistrationOpensTheOtpScreenMarkedLabour() {
        val mls = ministry("MLS")
        assertEquals("Ministry of Labor and Social Welfare", mls.findViewById<TextView>(R.id.toolbar_service_gov_cate_title).text)
        tapRow(mls.findViewById<RecyclerView>(R.id.recyclerViewServiceGovCateList), 0)
        val next = shadowOf(mls).nextStartedActivity
        assertEquals(SimregRequestOTPActivity::class.java.name, next.component!!.className)
        assertEquals("claims-1", next.getStringExtra("allClaims"))
        // The flag is written before the OTP screen starts, so it can be read right after the tap.
        assertEquals("Labor", DBSQLite.getFlgLabor().flg)

        val otp = Robolectric.buildActivity(SimregRequestOTPActivity::class.java, next).setup().get()
        // The phone given to the ministry screen reaches the OTP screen's input field.
        assertEquals(PHONE, otp.findViewById<EditText>(R.id.etLoginRequestOTP).text.toString())
    }
}
