/*
 * Drives CovidEditProfileActivity from Home's edit button, through one full save and one refused
 * blank name. openFromHome clicks the button on a signed-in CovidProfileActivity and builds the
 * activity from the intent that click started. The main test chains the edit, crop and picker
 * screens by hand, handing each result back with receiveResult. It then checks the saved profile
 * at the Backend, the return to the profile, and the places where the new first name shows
 * afterwards.
 */
package com.nordatec.mpt.laokyc

import android.app.Activity.RESULT_OK
import android.net.Uri
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.google.zxing.client.android.Intents
import com.nordatec.mpt.laokyc.util.UtilsPref
import org.json.JSONArray
import com.theartofdev.edmodo.cropper.CropImageActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import standin.Backend
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/** CovidEditProfileActivity as MainFragment's edit entry opens it. */
class EditProfileTest : AppTest() {

    /** Taps Home's edit entry, on the profile that a sign-in opens when [profile] is not given. */
    private fun openFromHome(profile: CovidProfileActivity = signInFromLauncher().get()): CovidEditProfileActivity {
        profile.findViewById<Button>(R.id.btnMainFragmentEditProfile).performClick()
        // nextStartedActivity also takes the intent off the shadow's queue, so a later call on the
        // same profile only sees newer starts.
        return Robolectric.buildActivity(CovidEditProfileActivity::class.java, shadowOf(profile).nextStartedActivity).setup().get()
    }

    private fun field(screen: CovidEditProfileActivity, id: Int) = screen.findViewById<EditText>(id)

    @Test
    fun editedProfileWithACroppedPhotoIsSavedAndReturnsToTheProfile() {
        val edit = openFromHome()
        // The fields arrive prefilled from the signed-in account before anything is edited.
        assertEquals(listOf("Somchai", "Vongsa", PHONE), listOf(R.id.etCovidProfileFirstName, R.id.etCovidProfileFamilyName,
            R.id.etCovidProfilePhonenumber).map { field(edit, it).text.toString() })

        // the crop screen asks the system picker for an image; the "device" answers with a PNG file
        edit.findViewById<View>(R.id.ivEditProfileInfoPhotoEmpty).performClick()
        // The tap starts the cropper for a result. Its intent is kept so the crop's answer can be
        // routed back to the edit screen as the matching request.
        val cropStart = shadowOf(edit).nextStartedActivityForResult
        val crop = Robolectric.buildActivity(CropImageActivity::class.java, cropStart.intent).setup().get()
        val pick = shadowOf(crop).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        val png = File(app.filesDir, "picked.png")
        // Writes a real 120 by 90 RGB image as a PNG file, so the cropper has something it can
        // decode.
        ImageIO.write(BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB), "png", png)
        // Delivering the picker's answer to the crop screen makes it produce the cropped image and
        // set its own result code and intent.
        shadowOf(crop).receiveResult(pick.intent, RESULT_OK, Intent().setData(Uri.fromFile(png)))
        // Forwards whatever the crop screen finished with, so the edit screen handles a real crop
        // result.
        shadowOf(edit).receiveResult(cropStart.intent, shadowOf(crop).resultCode, shadowOf(crop).resultIntent)

        field(edit, R.id.etCovidProfileFirstName).setText("Somsak")
        field(edit, R.id.etCovidProfileBloodType).setText("O+")
        edit.findViewById<Button>(R.id.BtnCovidUpdateProfile).performClick()

        // The update reply arrives asynchronously. alert() throws while no dialog is up, and
        // runCatching turns that into null until the success message shows.
        await("the update reply") { runCatching { alert().second }.getOrNull() == "ອັບເດດຂໍ້ມູນສ່ວນຕົວສຳເລັດ." }
        val saved = JSONObject(Backend.account(PHONE)).getJSONObject("profile")
        assertEquals(listOf("Somsak", "Vongsa", PHONE, "O+"), listOf("name", "surname", "sub", "bloodytype").map { saved.getString(it) })
        // The uploaded file is the cropper's output, named with a cropped prefix, and it is not
        // empty.
        assertTrue(saved.getString("filename").startsWith("cropped"))
        assertTrue(saved.getInt("photoBytes") > 0)

        // Clicking the dialog's third element leads on to the profile screen, which is checked
        // next.
        alert().third.performClick()
        val next = shadowOf(edit).nextStartedActivity
        assertEquals(CovidProfileActivity::class.java.name, next.component!!.className)

        // the new names show on Home, prefill the next edit and travel with a check-in
        val profile = Robolectric.buildActivity(CovidProfileActivity::class.java, next).setup()
        assertEquals("Somsak Vongsa", profile.get().findViewById<TextView>(R.id.tvMainFragmentName).text.toString())
        assertEquals("Somsak", field(openFromHome(profile.get()), R.id.etCovidProfileFirstName).text.toString())
        // Stores iGo as the QR preference first. The scan is then handed to the profile as a new
        // intent carrying a QR_CODE result.
        UtilsPref().savePreferQR("iGo", app)
        profile.newIntent(Intent().putExtra(Intents.Scan.RESULT, "a=Shop01,b=Talat Sao,c=17.9667,d=102.6000").putExtra(Intents.Scan.RESULT_FORMAT, "QR_CODE"))
        await("the check-in") { JSONArray(Backend.checkins(PHONE)).length() == 1 }
        // The check-in carries the name saved by the edit, not the name from sign-in.
        assertEquals("Somsak", JSONArray(Backend.checkins(PHONE)).getJSONObject(0).getString("Name"))
    }

    @Test
    fun aBlankFirstNameWarnsAndSendsNothing() {
        val edit = openFromHome()
        // Whitespace alone counts as blank, so the name is trimmed before the check.
        field(edit, R.id.etCovidProfileFirstName).setText("  ")
        edit.findViewById<Button>(R.id.BtnCovidUpdateProfile).performClick()
        assertEquals("Please enter your first name", alert().second)
        // The account has no profile object at all, which shows no update request reached the
        // Backend.
        assertNull(JSONObject(Backend.account(PHONE)).optJSONObject("profile"))
    }
}
