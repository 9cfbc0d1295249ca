/*
 * Covers the TermAndCondition screen. Agreeing with the box ticked stores "1" under "terms" in
 * "covidterms" and finishes the screen. Agreeing unticked shows a warning dialog, stores nothing,
 * and keeps the screen open. Decline and back both start LoginActivity.
 */
package com.nordatec.mpt.laokyc

import android.content.Intent
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class TermsTest : AppTest() {

    /**
     * Builds the screen with no extras and carries it through to resumed.
     */
    private fun terms() = Robolectric.buildActivity(TermAndCondition::class.java).setup().get()

    private fun saved() = app.getSharedPreferences("covidterms", 0).getString("terms", null)

    @Test
    fun agreeingWithTheBoxTickedSavesTheTerms() {
        val screen = terms()
        screen.findViewById<CheckBox>(R.id.cbCovidTermAndCondition).isChecked = true
        screen.findViewById<Button>(R.id.buttonTermDialogAgree).performClick()
        assertEquals("1", saved())
        assertTrue(screen.isFinishing)
    }

    @Test
    fun agreeingUntickedWarnsAndDoesNotAccept() {
        val screen = terms()
        screen.findViewById<Button>(R.id.buttonTermDialogAgree).performClick()
        val warning = ShadowDialog.getLatestDialog()
        assertEquals("Warning!", warning.findViewById<TextView>(R.id.tvDialogTitleSuccess).text.toString())
        assertEquals("If you read and agreed with Terms and Conditions, Please tick checkbox to proceed",
            warning.findViewById<TextView>(R.id.tvDialogSuccessContent).text.toString())
        warning.findViewById<Button>(R.id.buttonSuccessDialogOk).performClick()
        assertFalse(warning.isShowing)
        // Only requires that the stored value is not "1", so an unticked agree must not record
        // acceptance.
        assertNotEquals("1", saved())
        assertFalse(screen.isFinishing)
    }

    @Test
    fun declineAndBackReturnToSignIn() {
        val screen = terms()
        screen.findViewById<Button>(R.id.buttonTermDialogDecline).performClick()
        val declined = shadowOf(screen).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, declined.component!!.className)
        // Decline opens sign-in with CLEAR_TOP, while back, checked below, uses CLEAR_TASK.
        // Neither one stores the terms.
        assertTrue(declined.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)

        screen.onBackPressed()
        val back = shadowOf(screen).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, back.component!!.className)
        assertTrue(back.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertNull(saved())
    }
}
