/*
 * Drives the SIM registration OTP screens. SimregRequestOTPActivity checks the number and has
 * Backend send an OTP, and SimregConfirmOTPActivity checks the code. SimregDashboardActivity then
 * shows the status code and message it is given. The msisdn, phone_main, access_token and
 * allClaims extras pass down this chain and are checked at each hand-over. Dashboard tests build
 * the screen from an intent with a chosen code, with no Backend round trip. DBSQLite flags are set
 * before a screen opens: the labor flag for the request screen, and the LaoKYC registration flag
 * for the dashboard's back path.
 */
package com.nordatec.mpt.laokyc

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.kinda.alert.KAlertDialog
import com.nordatec.mpt.laokyc.simreg.RegisterMenuOperatorActivity
import com.nordatec.mpt.laokyc.simreg.sqlite.DBSQLite
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.Backend

/** The SIM OTP screens and the SIM dashboard. */
class SimOtpTest : AppTest() {

    /** The request screen as ServicesFragment starts it: the "General" flag saved, the user's own number. */
    private fun requestScreen(): SimregRequestOTPActivity {
        // Saved before the screen is built, so the flag is in place during setup.
        DBSQLite.saveFlgLabor("General")
        return Robolectric.buildActivity(SimregRequestOTPActivity::class.java,
            Intent(app, SimregRequestOTPActivity::class.java).putExtra("msisdn", PHONE)
                .putExtra("access_token", "app-token").putExtra("allClaims", "claims")).setup().get()
    }

    private fun submit(request: Activity, number: String) {
        request.findViewById<EditText>(R.id.etLoginRequestOTP).setText(number)
        request.findViewById<Button>(R.id.btnLoginRequestSubmit).performClick()
    }

    private fun next(screen: Activity): Intent {
        // Screens move on only after their request answers, so this waits for the started intent.
        await("the next screen") { shadowOf(screen).peekNextStartedActivity() != null }
        return shadowOf(screen).nextStartedActivity
    }

    /** The confirm screen for [number], opened by the request screen once the OTP was sent. */
    private fun confirmScreen(number: String = SIM): SimregConfirmOTPActivity {
        val request = requestScreen()
        submit(request, number)
        return Robolectric.buildActivity(SimregConfirmOTPActivity::class.java, next(request)).setup().get()
    }

    private fun confirm(screen: Activity, otp: String?) {
        screen.findViewById<EditText>(R.id.etLoginConfirmOTP).setText(otp)
        screen.findViewById<Button>(R.id.btnLoginConfirmSubmit).performClick()
    }

    /** Runs [action] and gives the text of the KAlertDialog it leads to. */
    private fun alertAfter(action: () -> Unit): String {
        // Taking the latest dialog first lets the wait tell a new alert from one left by an
        // earlier step.
        val before = ShadowDialog.getLatestDialog()
        action()
        await("an alert") { ShadowDialog.getLatestDialog().let { it !== before && it is KAlertDialog } }
        return alert().second
    }

    @Test
    fun theOtpForANumberOpensTheDashboardWithItsStatus() {
        val request = requestScreen()
        submit(request, SIM)
        val toConfirm = next(request)
        assertEquals(SimregConfirmOTPActivity::class.java.name, toConfirm.component!!.className)
        // phone_main keeps the user's own number, while the OTP goes to SIM.
        assertEquals(PHONE, toConfirm.getStringExtra("phone_main"))
        val confirm = Robolectric.buildActivity(SimregConfirmOTPActivity::class.java, toConfirm).setup().get()
        assertEquals("OTP 6 digits has been sent to $SIM. Please enter OTP into above form.",
            confirm.findViewById<TextView>(R.id.tv_label_login_confirm).text.toString())

        // Backend.otp gives the code sent to SIM, so the right code is entered.
        confirm(confirm, Backend.otp(SIM))
        val toDashboard = next(confirm)
        assertEquals(SimregDashboardActivity::class.java.name, toDashboard.component!!.className)
        // Code "400" and its message reach the dashboard as extras.
        assertEquals("400", toDashboard.getStringExtra("code_simreg"))
        assertEquals("ເບີ $SIM ຍັງບໍ່ໄດ້ຂຶ້ນທະບຽນຊິມ.", toDashboard.getStringExtra("message_simreg"))
        assertEquals(SIM, toDashboard.getStringExtra("msisdn"))
        assertEquals(PHONE, toDashboard.getStringExtra("phone_main"))
        assertEquals("app-token", toDashboard.getStringExtra("access_token"))
        assertEquals("claims", toDashboard.getStringExtra("allClaims"))
    }

    @Test
    fun onlyNumbersWithAnOperatorPrefixAndLengthGetAnOtp() {
        val request = requestScreen()
        // Each number breaks one rule that the accepted cases outline. "2045551234" has a third
        // digit of 4, and "205555123" is one digit short of a ten-digit 20 number. "3051234567"
        // has one digit too many, since "305123456" with nine digits passes. "306123456" has a
        // third digit of 6, and "1234567890" starts with neither 20 nor 30.
        for (bad in listOf("2045551234", "205555123", "3051234567", "306123456", "1234567890")) {
            submit(request, bad)
            assertTrue(bad, alert().second.startsWith("ກະລຸນາປ້ອນເບີໂທທີ່ຕ້ອງການຂຶ້ນທະບຽນຊິມຄາດໃຫ້ຖືກຕ້ອງ"))
            // No SMS is recorded for a refused number.
            assertNull(Backend.sms(bad))
        }
        // A blank number gets its own message, different from the one for a malformed number.
        submit(request, "  ")
        assertEquals("Please enter Phone number wished to be registed, start with 20 or 30 followed by number\n" +
                "Example: 205xxxxxxx, 209xxxxxxx", alert().second)
        assertNull(shadowOf(request).nextStartedActivity)

        submit(request, "305123456")
        assertEquals(SimregConfirmOTPActivity::class.java.name, next(request).component!!.className)
        // The accepted number gets a six-digit OTP.
        assertEquals(6, Backend.otp("305123456").length)
    }

    @Test
    fun aWrongOrExpiredOtpIsRefused() {
        val confirm = confirmScreen()
        val otp = Backend.otp(SIM)
        // Adding one and keeping six digits always gives a different code: "999999" becomes
        // "000000", and "012345" becomes "012346".
        val wrong = String.format("%06d", (otp.toInt() + 1) % 1_000_000)
        assertEquals("ລະຫັດ OTP ບໍ່ຖືກຕ້ອງ, ກະລຸນາລອງໃໝ່.", alertAfter { confirm(confirm, wrong) })
        // The correct code is refused after expiry, so expiry is checked on its own; the wrong
        // code was tried first, while the OTP was still valid.
        Backend.expireOtp(SIM)
        assertEquals("OTP request timeout", alertAfter { confirm(confirm, otp) })
        assertNull(shadowOf(confirm).nextStartedActivity)
    }

    @Test
    fun resendSendsANewOtpOnceTheOldOneExpired() {
        val confirm = confirmScreen()
        val resend = confirm.findViewById<TextView>(R.id.tvLoginConfirmReSendOTP)
        val first = Backend.otp(SIM)
        // While the first OTP is still valid, resend only warns and keeps the same code.
        assertTrue(alertAfter { resend.performClick() }.startsWith("ລະຫັດ OTP ທີ່ສົ່ງໄປແລ້ວຍັງໃຊ້ໄດ້ອີກ"))
        assertEquals(first, Backend.otp(SIM))

        // After expiry, resend issues a new code, and that code then opens the dashboard.
        Backend.expireOtp(SIM)
        assertEquals("OTP sent successfully", alertAfter { resend.performClick() })
        assertNotEquals(first, Backend.otp(SIM))
        confirm(confirm, Backend.otp(SIM))
        assertEquals(SimregDashboardActivity::class.java.name, next(confirm).component!!.className)
    }

    /**
     * By default the message is made from the number and the code, which lets each test tell the
     * dashboards apart.
     */
    private fun dashboard(code: String, message: String = "ເບີ $SIM: $code") =
        Robolectric.buildActivity(SimregDashboardActivity::class.java, Intent(app, SimregDashboardActivity::class.java)
            .putExtra("phone_main", PHONE).putExtra("msisdn", SIM).putExtra("code_simreg", code)
            .putExtra("message_simreg", message).putExtra("access_token", "app-token")
            .putExtra("allClaims", "claims")).setup().get()

    private fun title(d: Activity) = d.findViewById<TextView>(R.id.tvSimregDashboardTitle).text.toString()

    private fun button(d: Activity) = d.findViewById<Button>(R.id.btnSimregDashboardCheck).text.toString()

    private fun check(d: Activity): Intent {
        d.findViewById<Button>(R.id.btnSimregDashboardCheck).performClick()
        return shadowOf(d).nextStartedActivity
    }

    @Test
    fun anUnregisteredNumberProceedsToTheOperatorMenu() {
        val d = dashboard("400")
        // Code 400 means not registered, and the button leads to registration.
        assertEquals("Registration not yet success.", title(d))
        assertEquals("Proceed to Registrations", button(d))
        val next = check(d)
        assertEquals(RegisterMenuOperatorActivity::class.java.name, next.component!!.className)
        assertEquals(SIM, next.getStringExtra("msisdn"))
        assertEquals(PHONE, next.getStringExtra("phone_main"))
        assertEquals("app-token", next.getStringExtra("access_token"))
    }

    @Test
    fun approvedOrInReviewLeadsBackToTheProfileAndRejectedRegistersAgain() {
        // Codes 200 and 300 both show Back and return to the profile with the session extras.
        for ((code, text) in listOf("200" to "Registration success", "300" to "Registration in review, please wait.")) {
            val d = dashboard(code)
            assertEquals(text, title(d))
            assertEquals("Back", button(d))
            val next = check(d)
            assertEquals(CovidProfileActivity::class.java.name, next.component!!.className)
            assertEquals(PHONE, next.getStringExtra("msisdn"))
            assertEquals("claims", next.getStringExtra("allClaims"))
            assertEquals("app-token", next.getStringExtra("access_token"))
        }
        val rejected = dashboard("900", "ເບີ $SIM ຖືກປະຕິເສດການຂຶ້ນທະບຽນ, ກະລຸນາຂຶ້ນທະບຽນໃໝ່.")
        // For code 900 the title is the message passed in, and the button leads to registration
        // again.
        assertEquals("ເບີ $SIM ຖືກປະຕິເສດການຂຶ້ນທະບຽນ, ກະລຸນາຂຶ້ນທະບຽນໃໝ່.", title(rejected))
        assertEquals("Proceed to Registrations", button(rejected))
        assertEquals(RegisterMenuOperatorActivity::class.java.name, check(rejected).component!!.className)
    }

    @Test
    fun backClosesTheDashboardOrSignsAFreshLaoKycAccountOut() {
        // With the flag "false", back only finishes the dashboard.
        DBSQLite.saveFlgRegisterLaoKYC("false")
        val d = dashboard("400")
        d.findViewById<View>(R.id.btnSimregDashboardBack).performClick()
        assertTrue(d.isFinishing)

        // A signed-in session is needed, so that signing out can be seen to clear it.
        signIn()
        DBSQLite.saveFlgRegisterLaoKYC("true")
        val fresh = dashboard("400")
        fresh.findViewById<View>(R.id.btnSimregDashboardBack).performClick()
        val login = shadowOf(fresh).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        // Both NEW_TASK and CLEAR_TASK must be set, since the mask keeps only these two flags.
        assertEquals(CLEARED, login.flags and CLEARED)
        // Signing out leaves the saved phone empty and resets the registration flag to "false".
        assertEquals("", app.getSharedPreferences("Login", 0).getString("phone", null))
        assertEquals("false", DBSQLite.getFlgRegisterLaoKYC().flg)
        // the device's back key signs out the same way
        DBSQLite.saveFlgRegisterLaoKYC("true")
        val backKey = dashboard("400")
        backKey.onBackPressed()
        assertEquals(CLEARED, shadowOf(backKey).nextStartedActivity.flags and CLEARED)
    }

    companion object {
        /**
         * SIM differs from PHONE, so each hand-over can show which number went where.
         */
        const val SIM = "2055559876"
        const val CLEARED = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
    }
}
