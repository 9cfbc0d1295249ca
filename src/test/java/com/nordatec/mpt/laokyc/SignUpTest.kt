/*
 * Walks sign-up from the login screen. CovidSignUpActivity sends a phone number, and the flow goes
 * on to CovidRegisterActivity to set a password for a new number, or to the profile for a known
 * one. Each screen is built from the intent the previous one started, so the tests follow the real
 * hand-overs. The first test opens sign-up without the covidterms preference and meets the terms
 * screen. The other tests write that preference first with acceptTerms. Results are checked in
 * Backend's accounts and sign-ins.
 */
package com.nordatec.mpt.laokyc

import android.app.Dialog
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo
import standin.Backend

class SignUpTest : AppTest() {

    private fun signUp(): CovidSignUpActivity {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<Button>(R.id.btnLoginSignUp).performClick()
        // Sign-up is built from the intent that login's sign-up button started.
        return Robolectric.buildActivity(CovidSignUpActivity::class.java, shadowOf(login).nextStartedActivity).setup().get()
    }

    private fun submit(screen: CovidSignUpActivity, phone: String) {
        screen.findViewById<EditText>(R.id.etCovidSignUpAwsPhonenumber).setText(phone)
        screen.findViewById<Button>(R.id.btnCovidSignUpSubmit).performClick()
    }

    /**
     * commit writes at once, so the value is in place before sign-up opens.
     */
    private fun acceptTerms() = app.getSharedPreferences("covidterms", 0).edit().putString("terms", "1").commit()

    @Test
    fun aNewNumberSignsUpAndSetsItsPassword() {
        val phone = "2055557777"
        val screen = signUp()
        // first run: the terms come first
        val termsIntent = shadowOf(screen).nextStartedActivity
        assertEquals(TermAndCondition::class.java.name, termsIntent.component!!.className)
        val terms = Robolectric.buildActivity(TermAndCondition::class.java, termsIntent).setup().get()
        terms.findViewById<CheckBox>(R.id.cbCovidTermAndCondition).isChecked = true
        terms.findViewById<Button>(R.id.buttonTermDialogAgree).performClick()

        submit(screen, phone)
        // The success dialog appears only after the request answers, so the test waits for its OK
        // button.
        await("the success dialog") { ShadowDialog.getLatestDialog()?.findViewById<Button>(R.id.buttonSuccessDialogOk) != null }
        val success = ShadowDialog.getLatestDialog() as Dialog
        assertEquals("ສຳເລັດການຂຶ້ນທະບຽນ LaoKYC", success.findViewById<TextView>(R.id.tvDialogTitleSuccess).text.toString())
        // The account exists as soon as the dialog shows, before OK is pressed.
        assertNotNull(Backend.account(phone))
        success.findViewById<Button>(R.id.buttonSuccessDialogOk).performClick()
        assertFalse(success.isShowing)
        // OK leads on to the password screen and passes the number as msisdn.
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(CovidRegisterActivity::class.java.name, next.component!!.className)
        assertEquals(phone, next.getStringExtra("msisdn"))

        val register = Robolectric.buildActivity(CovidRegisterActivity::class.java, next).setup().get()
        assertEquals("ເບີໂທລະສັບ : $phone", register.findViewById<TextView>(R.id.tvCovidRegisterPhonenumber).text.toString())
        register.findViewById<EditText>(R.id.etCovidRegisterPassword).setText("Newpass@1")
        register.findViewById<Button>(R.id.btnCovidRegisterSubmit).performClick()
        // Registration answers later, so the test waits for the next screen before reading it.
        await("sign-in screen") { shadowOf(register).peekNextStartedActivity() != null }
        assertEquals(LoginActivity::class.java.name, shadowOf(register).nextStartedActivity.component!!.className)
        // The new password signs in, which shows it was stored.
        assertNotNull(Backend.signIn(phone, "Newpass@1"))
    }

    @Test
    fun aKnownNumberEndsOnTheSignInFromWhichItSignsIn() {
        acceptTerms()
        val screen = signUp()
        // PHONE already has an account, so sign-up sends it to the profile instead of the password
        // screen.
        submit(screen, PHONE)
        await { shadowOf(screen).peekNextStartedActivity() != null }
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(CovidProfileActivity::class.java.name, next.component!!.className)
        assertEquals(PHONE, next.getStringExtra("msisdn"))
        // not signed in: the profile hands over to the sign-in screen, once
        val profile = Robolectric.buildActivity(CovidProfileActivity::class.java, next).setup().get()
        val handover = shadowOf(profile).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, handover.component!!.className)
        // The hand-over carries FLAG_ACTIVITY_NEW_TASK, and the next check shows only one is
        // started.
        assertTrue(handover.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        assertNull(shadowOf(profile).nextStartedActivity)
        signInFromLauncher()
    }

    @Test
    fun signUpWarnsWithoutANumberOrANetwork() {
        acceptTerms()
        val screen = signUp()
        // Spaces alone count as no number.
        submit(screen, "  ")
        assertEquals("ກະລຸນາປ້ອນ 'ເບີໂທລະສັບ' ຂອງທ່ານ.", alert().second)

        // A disconnected Wi-Fi network makes the next submit warn, create no account and start
        // nothing.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED))
        submit(screen, "2055557777")
        assertEquals("ກະລຸນາເຊື່ອມຕໍ່ອິນເຕີເນັດ.", alert().second)
        assertNull(Backend.account("2055557777"))
        assertNull(shadowOf(screen).nextStartedActivity)
    }

    @Test
    fun aPasswordBreakingTheRulesIsRefusedWithItsReason() {
        acceptTerms()
        val screen = signUp()
        submit(screen, "2055557777")
        // The success dialog must be dismissed to reach the password screen.
        await { ShadowDialog.getLatestDialog()?.findViewById<Button>(R.id.buttonSuccessDialogOk) != null }
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.buttonSuccessDialogOk).performClick()
        val register = Robolectric.buildActivity(CovidRegisterActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        // Each password lacks something different: the empty one is missing; "newpass1" lacks an
        // upper-case letter and a special character; "Newpass1" lacks only the special character;
        // "newpass@1" lacks only the upper-case letter.
        val reasons = listOf(
            "" to "ກະລຸນາປ້ອນ 'ລະຫັດຜ່ານ' ຂອງທ່ານ.",
            "newpass1" to "ລະຫັດຜ່ານຍັງຂາດອັກສອນໂຕໃຫຍ່ ແລະ ຕົວອັກຄະລະພິເສດ.",
            "Newpass1" to "ລະຫັດຜ່ານຍັງຂາດຕົວອັກຄະລະພິເສດ.",
            "newpass@1" to "ລະຫັດຜ່ານຍັງຂາດອັກສອນໂຕໃຫຍ່.")
        for ((password, reason) in reasons) {
            register.findViewById<EditText>(R.id.etCovidRegisterPassword).setText(password)
            register.findViewById<Button>(R.id.btnCovidRegisterSubmit).performClick()
            // Waiting for this exact reason keeps an alert left from the previous round from
            // passing.
            await("the warning for '$password'") { runCatching { alert().second == reason }.getOrDefault(false) }
        }
        assertNull(shadowOf(register).nextStartedActivity)
        // None of the refused passwords was stored, so "Newpass1" does not sign in.
        assertNull(Backend.signIn("2055557777", "Newpass1"))
    }
}
