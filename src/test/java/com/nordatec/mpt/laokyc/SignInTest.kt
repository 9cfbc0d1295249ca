/*
 * Signs in through the launcher and checks that the user's phone and names are saved in the Login
 * preferences. Then a wrong password must show the refusal alert and start no activity.
 */
package com.nordatec.mpt.laokyc

import android.widget.Button
import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class SignInTest : AppTest() {

    @Test
    fun signInOpensTheProfileWithTheUsersClaims() {
        signInFromLauncher()
        val prefs = app.getSharedPreferences("Login", 0)
        assertEquals(PHONE, prefs.getString("phone", null))
        assertEquals("Somchai", prefs.getString("firstname", null))
        assertEquals("Vongsa", prefs.getString("surname", null))
    }

    @Test
    fun aRefusedSignInWarnsAndStays() {
        val login = launcher()
        login.findViewById<EditText>(R.id.etLoginPhonenumber).setText(PHONE)
        login.findViewById<EditText>(R.id.etLoginPassword).setText("wrong")
        login.findViewById<Button>(R.id.btnLoginSubmit).performClick()
        // The refusal comes only after the sign-in request answers, so the test waits for any
        // alert.
        await { runCatching { alert() }.isSuccess }
        assertEquals("Phone number or password is incorrect", alert().second)
        assertNull(shadowOf(login).nextStartedActivity)
    }
}
