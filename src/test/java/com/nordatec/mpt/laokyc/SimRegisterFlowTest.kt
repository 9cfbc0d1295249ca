/*
 * Drives the SIM registration screens under Robolectric, from the operator menu through the face
 * and document camera screens and the review form to the result screen. It then checks what each
 * step leaves behind: DBSQLite rows, shared preferences, started intents, dialogs and snackbars,
 * and the registration Backend stores. The helpers chain together: open builds and sets up
 * whatever activity an intent names, next waits for a screen to start another and hands back that
 * intent, and shoot and photosFrom combine login, the register-type choice and two camera answers
 * into the review's intent. Tests that submit from the menu first confirm the number through
 * confirmedAtStandIn, while the full-flow test confirms it on the OTP screens. Flags saved with
 * saveFlagCamera decide whether a photo screen moves on to the next one.
 */
package com.nordatec.mpt.laokyc

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Looper
import android.os.PowerManager
import android.provider.MediaStore
import android.util.Base64
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.Spinner
import android.widget.TextView
import com.kinda.alert.KAlertDialog
import com.nordatec.mpt.laokyc.simreg.RegisterMenuOperatorActivity
import com.nordatec.mpt.laokyc.simreg.RegisterResultActivity
import com.nordatec.mpt.laokyc.simreg.RegisterReviewPhotoActivity
import com.nordatec.mpt.laokyc.simreg.cropimage.activity.TakeCropDocumentActivity
import com.nordatec.mpt.laokyc.simreg.cropimage.activity.TakeCropFaceActivity
import com.nordatec.mpt.laokyc.simreg.sqlite.DBSQLite
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.Backend
import java.io.File
import java.net.URL
import java.time.Duration

/** The operator menu, the photos, review and submit, the result, and the whole SIM registration. */
class SimRegisterFlowTest : AppTest() {

    /**
     * The sizes matter: later tests expect a decoded width of 120 and a stored "120x160" for the
     * face, and 200 and "200x130" for the document, so changing a size means changing those
     * assertions.
     */
    private val face = photo(120, 160, Color.rgb(224, 172, 105))
    private val doc = photo(200, 130, Color.rgb(52, 152, 219))

    /**
     * A bitmap of one solid colour is enough for the screens to save, encode and decode it with
     * its width and height intact; the colour itself is never checked.
     */
    private fun photo(w: Int, h: Int, color: Int) =
        Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }

    /**
     * The class comes from the intent's component, so this works only for explicit intents
     * (component!! throws otherwise). setup() carries the activity through create, start and
     * resume, so its views are ready. The unchecked cast means T is only checked when the caller
     * uses the result as that type.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T : Activity> open(intent: Intent): T =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup().get()

    /**
     * Waits with peek so nothing is consumed, then takes the intent with nextStartedActivity,
     * which removes it from the shadow's queue. A second call on the same screen therefore waits
     * for a further start.
     */
    private fun next(screen: Activity): Intent {
        await("the next screen") { shadowOf(screen).peekNextStartedActivity() != null }
        return shadowOf(screen).nextStartedActivity
    }

    /** Lets spinner selections and snackbar timeouts run: they wait on the clock. */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))

    /**
     * Keeps the dialog that was latest before the action, so a warning already showing is not
     * mistaken for the new one; the !== check compares identity, and the new dialog must be a
     * KAlertDialog. The returned string is the second part of what alert() gives.
     */
    private fun alertAfter(action: () -> Unit): String {
        val before = ShadowDialog.getLatestDialog()
        action()
        await("an alert") { ShadowDialog.getLatestDialog().let { it !== before && it is KAlertDialog } }
        return alert().second
    }

    /**
     * Idling first lets the snackbar attach, so its text view can be found from the decor view by
     * the Material id. The settle afterwards lets it time out before the next check shows another.
     */
    private fun snackbar(screen: Activity): String {
        shadowOf(Looper.getMainLooper()).idle()
        val text = screen.window.decorView
            .findViewById<TextView>(com.google.android.material.R.id.snackbar_text).text.toString()
        settle()
        return text
    }

    private fun text(screen: Activity, id: Int) = screen.findViewById<TextView>(id).text.toString()
    private fun click(screen: Activity, id: Int) = screen.findViewById<View>(id).performClick()
    private fun type(screen: Activity, id: Int, text: String) = screen.findViewById<EditText>(id).setText(text)

    /** RequestOTP + ConfirmOTP for the number, as the OTP screens do: the next SubscribeDOB registers it. */
    private fun confirmedAtStandIn(msisdn: String) {
        // The code sent to ConfirmOTP is whatever Backend.otp reports for the number, so the test
        // needs no message to arrive.
        URL("https://gateway.example/api/RequestOTP/$msisdn").readText()
        URL("https://api.registry-service.example/api/ConfirmOTP?phone=$msisdn&code=${Backend.otp(msisdn)}").readText()
    }

    /** The operator menu as the dashboard's button starts it. */
    private fun menuIntent() = Intent(app, RegisterMenuOperatorActivity::class.java)
        .putExtra("msisdn", SIM).putExtra("phone_main", PHONE).putExtra("access_token", "app-token")

    /** Steps 1-2: Unitel chosen, its user signed in. */
    private fun login(menu: Activity, user: String = "agent205", password: String = "Agent@205") {
        // The selection is made only after the spinner has an adapter, because setSelection on a
        // spinner with no adapter has nothing to pick. UNITEL is the position in that list, and
        // settle lets the selection handler run before the fields are typed.
        val operators = menu.findViewById<Spinner>(R.id.spMenuOperator)
        await("the operators") { operators.adapter != null }
        operators.setSelection(UNITEL)
        settle()
        type(menu, R.id.etMenuOperatorUsername, user)
        type(menu, R.id.etMenuOperatorPassword, password)
        click(menu, R.id.BtnMenuOperatorLogin)
    }

    /** Step 3: the second register type, then Next; gives the face screen's intent. */
    private fun chooseAndGoOn(menu: Activity): Intent {
        // The register-type spinner only becomes visible after a successful login. Position 1 is
        // the type that the sign-in test below expects to be stored with registerTypeID "2".
        val types = menu.findViewById<Spinner>(R.id.spMenuOperatorRegisterType)
        await("the register types") { types.visibility == View.VISIBLE }
        types.setSelection(1)
        click(menu, R.id.BtnMenuOperatorNext)
        return next(menu)
    }

    /** Step 4: CAMERA granted, the screen's button, the camera's answer. */
    private fun shoot(intent: Intent, photo: Bitmap): Activity {
        // CAMERA is granted before the screen opens, so the button goes straight to the camera
        // instead of the permission request seen in the permission test. The answer carries the
        // bitmap in the "data" extra, as an ACTION_IMAGE_CAPTURE result does. The screen is
        // returned so next can read what it started.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val screen = open<Activity>(intent)
        click(screen, if (screen is TakeCropFaceActivity) R.id.BtnTakeCropFace else R.id.BtnTakeCropDocument)
        val camera = shadowOf(screen).nextStartedActivity
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.action)
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, Intent().putExtra("data", photo))
        return screen
    }

    /** Menu, face and document from [menu]; gives the review's intent. */
    private fun photosFrom(menu: Activity): Intent {
        login(menu)
        // Read from the inside out: chooseAndGoOn gives the face intent, shoot answers it with
        // face, next gives the document intent, shoot answers that with doc, and the outer next
        // gives the review's intent.
        return next(shoot(next(shoot(chooseAndGoOn(menu), face)), doc))
    }

    /** Step 5: names, a gender, a birth date. */
    private fun fill(review: Activity) {
        type(review, R.id.etReviewPhotoFirstName, "Bounmy")
        type(review, R.id.etReviewPhotoSureName, "Keomany")
        review.findViewById<RadioButton>(R.id.cbReviewPhotoFeMale).isChecked = true
        type(review, R.id.etReviewPhotoDOB, "01/02/1990")
    }

    /**
     * Runs the whole path: an OTP request and confirmation for SIM, the dashboard check, the menu
     * and photos, the filled review, and the result. The two saves below set the flags that the
     * services screen and profile would leave.
     */
    @Test
    fun aNumberIsRegisteredFromItsOtpToTheResult() {
        // as ServicesFragment and the profile leave them
        DBSQLite.saveFlgLabor("General")
        DBSQLite.saveFlgRegisterLaoKYC("false")
        // The user's own number goes in as msisdn, and the SIM to register is typed into the
        // request field.
        val request = open<Activity>(Intent(app, SimregRequestOTPActivity::class.java)
            .putExtra("msisdn", PHONE).putExtra("access_token", "app-token").putExtra("allClaims", "claims"))
        type(request, R.id.etLoginRequestOTP, SIM)
        click(request, R.id.btnLoginRequestSubmit)
        val confirm = open<Activity>(next(request))
        // The code typed is the one Backend issued for SIM in answer to the request just sent.
        type(confirm, R.id.etLoginConfirmOTP, Backend.otp(SIM))
        click(confirm, R.id.btnLoginConfirmSubmit)
        val dashboard = open<Activity>(next(confirm))
        click(dashboard, R.id.btnSimregDashboardCheck)
        // The dashboard's check button starts the operator menu, and photosFrom carries it through
        // to the review's intent.
        val review = open<Activity>(photosFrom(open(next(dashboard))))
        fill(review)
        click(review, R.id.BtnReviewPhotoContinus)

        val result = open<Activity>(next(review))
        assertEquals(RegisterResultActivity::class.java, result.javaClass)
        assertEquals("Thank you for registering a phone number.\n Your data is in the verification process.",
            text(result, R.id.tvOperatorAboutText))
        // Status "300" is what Backend keeps for a registration accepted from the review, which is
        // the same value the direct submit test checks.
        assertEquals("300", JSONObject(Backend.registration(SIM)).getString("status"))
        assertEquals("Close", text(result, R.id.BtnRegisterAgain))
        click(result, R.id.BtnRegisterAgain)
        val again = shadowOf(result).nextStartedActivity
        // Close goes back to the OTP request with an empty msisdn, ready for another number.
        assertEquals(SimregRequestOTPActivity::class.java.name, again.component!!.className)
        assertEquals("", again.getStringExtra("msisdn"))
    }

    /**
     * Checks what a successful login and Next store: the token Backend returned for agent205, the
     * chosen operator and register type, the phone in "phone_simreg", and the extras passed on to
     * the face screen.
     */
    @Test
    fun theOperatorUserSignsInAndTheChoiceIsKeptForThePhotos() {
        val menu = open<Activity>(menuIntent())
        login(menu)
        val toFace = chooseAndGoOn(menu)
        assertEquals("Unitel", menu.findViewById<Spinner>(R.id.spMenuOperator).selectedItem)
        val token = DBSQLite.getToken()
        assertEquals("bearer", token.tokenType)
        assertEquals("agent205", token.username)
        assertEquals("2050", token.pincode)
        assertTrue(token.accessToken.isNotEmpty())
        assertEquals(UNITEL_ID, DBSQLite.getOperatorType().operatorID)
        assertEquals("Unitel", DBSQLite.getOperatorType().operatorName)
        assertEquals("2", DBSQLite.getRegisterType().registerTypeID)
        assertEquals("ສຳມະໂນຄົວ", DBSQLite.getRegisterType().registerTypeName)
        assertEquals(SIM, app.getSharedPreferences("phone_simreg", 0).getString("phone", null))

        assertEquals(TakeCropFaceActivity::class.java.name, toFace.component!!.className)
        assertEquals(UNITEL_ID, toFace.getStringExtra("operator_id"))
        assertEquals(PHONE, toFace.getStringExtra("phone_main"))
        assertEquals("app-token", toFace.getStringExtra("access_token"))
    }

    /**
     * The first click has no operator, username or password, so the warning comes from the screen
     * itself; alert() is read directly because no earlier dialog exists. Both refusals then go
     * through alertAfter, so each new dialog is told apart from the one before it.
     */
    @Test
    fun aRefusedOperatorLoginWarnsAndOffersNoRegisterTypes() {
        val menu = open<Activity>(menuIntent())
        click(menu, R.id.BtnMenuOperatorLogin)
        assertEquals("Please choose the operator and enter the username and password.", alert().second)
        assertEquals("Your device has been banned.", alertAfter { login(menu, "agent999", "Agent@999") })
        assertEquals("Login fail. Please check username and password again.", alertAfter { login(menu, "agent205", "x") })
        // After the refusals, Next stays hidden and no token is stored.
        assertEquals(View.GONE, menu.findViewById<View>(R.id.BtnMenuOperatorNext).visibility)
        assertNull(DBSQLite.getToken())
    }

    /**
     * The manual item starts the web view with a fixed title and link, without a login.
     */
    @Test
    fun theManualItemOpensTheUserManual() {
        val menu = open<Activity>(menuIntent())
        click(menu, R.id.navigation_manual)
        val web = shadowOf(menu).nextStartedActivity
        assertEquals(WebViewJavaActivity::class.java.name, web.component!!.className)
        assertEquals("User Manual", web.getStringExtra("title"))
        assertEquals("https://simreg.gov.la/LaoKYC", web.getStringExtra("link"))
    }

    /**
     * Carries the same extras the menu passes on, without operator_id, so the camera screens can
     * be tested alone.
     */
    private fun photoIntent(screen: Class<*>) =
        Intent(app, screen).putExtra("phone_main", PHONE).putExtra("access_token", "app-token")

    /**
     * Reads the Base64 string a camera screen saved, decodes it and turns it into a bitmap, so the
     * test can check the kept photo's size.
     */
    private fun decoded(prefs: String, key: String) =
        Base64.decode(app.getSharedPreferences(prefs, 0).getString(key, null), Base64.DEFAULT)
            .let { BitmapFactory.decodeByteArray(it, 0, it.size) }

    /**
     * Flags ("false", "true", "true") are, in the order StorageTest reads them, number, selfie and
     * document. The face screen therefore goes on to the document screen, and the document screen
     * goes on to the review.
     */
    @Test
    fun eachAnsweredCameraKeepsItsPhotoAndOpensTheNextScreen() {
        DBSQLite.saveFlagCamera("false", "true", "true") // as the menu's Next leaves it
        val faceScreen = shoot(photoIntent(TakeCropFaceActivity::class.java), face)
        assertTrue(faceScreen.isFinishing)
        assertTrue(File(DBSQLite.getURLFace().getURLImageFace()).isFile)
        // A width of 120 shows that the Base64 copy holds the camera bitmap at its full size.
        assertEquals(120, decoded("baseface", "face").width)
        val toDoc = shadowOf(faceScreen).nextStartedActivity
        assertEquals(TakeCropDocumentActivity::class.java.name, toDoc.component!!.className)
        assertEquals(PHONE, toDoc.getStringExtra("phone_main"))

        val docScreen = shoot(toDoc, doc)
        assertTrue(File(DBSQLite.getURLDoc().getURLImageDoc()).isFile)
        assertEquals(200, decoded("basedoc", "doc").width)
        val toReview = shadowOf(docScreen).nextStartedActivity
        assertEquals(RegisterReviewPhotoActivity::class.java.name, toReview.component!!.className)
        assertEquals("app-token", toReview.getStringExtra("access_token"))
    }

    /**
     * The flags turn the document step off, so after the face the screen only finishes. With no
     * permission, the first click starts the platform's permission request. The test grants the
     * permission and delivers the result itself, and a cancelled shot leaves no face path and
     * keeps the screen open.
     */
    @Test
    fun theCameraWaitsForItsPermissionAndACancelledShotKeepsNothing() {
        DBSQLite.saveFlagCamera("false", "true", "false") // a retake of the selfie from the review
        val screen = open<TakeCropFaceActivity>(photoIntent(TakeCropFaceActivity::class.java))
        click(screen, R.id.BtnTakeCropFace)
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(screen).nextStartedActivity.action)
        val asked = shadowOf(screen).lastRequestedPermission
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions.single())

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        val camera = shadowOf(screen).nextStartedActivity
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.action)
        shadowOf(screen).receiveResult(camera, Activity.RESULT_CANCELED, null)
        assertNull(DBSQLite.getURLFace())
        assertFalse(screen.isFinishing)

        // The permission is granted by now, so the click goes straight to the camera.
        click(screen, R.id.BtnTakeCropFace)
        shadowOf(screen).receiveResult(shadowOf(screen).nextStartedActivity, Activity.RESULT_OK, Intent().putExtra("data", face))
        assertTrue(screen.isFinishing)
        assertNull(shadowOf(screen).nextStartedActivity) // back to the review, no document screen
    }

    /**
     * Submits a full form after confirming SIM at Backend. The result intent carries code 200 and
     * "Completed", and Backend stores the operator user and each image's size as "widthxheight".
     */
    @Test
    fun aFullFormIsSubmittedWithTheOperatorTokenAndTheResultOpens() {
        confirmedAtStandIn(SIM)
        val review = open<Activity>(photosFrom(open(menuIntent())))
        assertEquals(SIM, text(review, R.id.etReviewPhotoNumber))
        fill(review)
        click(review, R.id.BtnReviewPhotoContinus)
        val toResult = next(review)
        assertEquals(RegisterResultActivity::class.java.name, toResult.component!!.className)
        assertEquals(200, toResult.getIntExtra("code", 0))
        assertEquals("Completed", toResult.getStringExtra("message"))
        assertEquals(SIM, toResult.getStringExtra("number"))
        assertEquals(PHONE, toResult.getStringExtra("phone_main"))

        val stored = JSONObject(Backend.registration(SIM))
        assertEquals("300", stored.getString("status"))
        assertEquals("agent205", stored.getString("operatorUser"))
        assertEquals("120x160", stored.getJSONObject("images").getString("myphoto"))
        assertEquals("200x130", stored.getJSONObject("images").getString("documentphoto"))
        // SimRegInfo reports the same "300" code for the number that the stored registration
        // holds.
        assertTrue(URL("https://gateway.example/api/SimRegInfo/$SIM").readText().contains("\"code\":\"300\""))
    }

    /**
     * The review checks its fields in order (first name, surname, gender, then the number), and
     * each click stops at the first missing one. The number's warning is a dialog rather than a
     * snackbar, so its message is read from the latest dialog. After settle, nothing has started
     * and Backend has no registration.
     */
    @Test
    fun eachMissingFieldWarnsAndNothingIsPosted() {
        confirmedAtStandIn(SIM)
        val review = open<Activity>(photosFrom(open(menuIntent())))
        click(review, R.id.BtnReviewPhotoContinus)
        assertEquals("ກະລຸນາປ້ອນ ຊື່ແທ້ ຂອງທ່ານ.", snackbar(review))
        type(review, R.id.etReviewPhotoFirstName, "Bounmy")
        click(review, R.id.BtnReviewPhotoContinus)
        assertEquals("ກະລຸນາປ້ອນ ນາມສະກຸນ ຂອງທ່ານ.", snackbar(review))
        type(review, R.id.etReviewPhotoSureName, "Keomany")
        click(review, R.id.BtnReviewPhotoContinus)
        assertEquals("ກະລຸນາເລືອກເພດຂອງຜູ້ຂຶ້ນທະບຽນຊິມ.", snackbar(review))
        review.findViewById<RadioButton>(R.id.cbReviewPhotoMale).isChecked = true
        type(review, R.id.etReviewPhotoNumber, "1205559876")
        click(review, R.id.BtnReviewPhotoContinus)
        assertTrue(ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text
            .startsWith("ກະລຸນາປ້ອນໂທລະສັບຂອງທ່ານໃຫ້ຖືກຕ້ອງ"))
        settle()
        assertNull(shadowOf(review).nextStartedActivity)
        assertNull(Backend.registration(SIM))
    }

    /**
     * Replacing the "baseface" entry after the photos but before the review opens makes the review
     * submit bytes that are not an image, and Backend answers with code 400. The controller is
     * kept so the review can be stopped and restarted around the result.
     */
    @Test
    fun aPhotoTheServerCannotReadComesBackAsCode400() {
        confirmedAtStandIn(SIM)
        val toReview = photosFrom(open(menuIntent()))
        // what a camera leaves that gives no decodable picture
        app.getSharedPreferences("baseface", 0).edit()
            .putString("face", Base64.encodeToString("no picture".toByteArray(), Base64.DEFAULT)).commit()
        val reviewScreen = Robolectric.buildActivity(RegisterReviewPhotoActivity::class.java, toReview).setup()
        val review = reviewScreen.get()
        fill(review)
        click(review, R.id.BtnReviewPhotoContinus)
        val toResult = next(review)
        assertEquals(RegisterResultActivity::class.java.name, toResult.component!!.className)
        assertEquals(400, toResult.getIntExtra("code", 0))
        assertEquals("Could not accpet myphoto: not an image", toResult.getStringExtra("message"))
        assertNull(Backend.registration(SIM))

        // the result's Back returns to the review, which shows the result's prompt
        reviewScreen.pause().stop()
        // Back on the result finishes it, and the review, once restarted and resumed, shows the
        // prompt that the result left for it.
        val result = open<Activity>(toResult)
        click(result, R.id.BtnRegisterAgain)
        assertTrue(result.isFinishing)
        reviewScreen.restart().resume()
        assertEquals(View.VISIBLE, review.findViewById<View>(R.id.tvLabelResultError).visibility)
        assertEquals("The photo you took is not clear.", text(review, R.id.tvLabelResultError))
    }

    /**
     * These are the extras the review sends to the result, as the submit test shows, so the result
     * tests can start without the whole flow.
     */
    private fun resultIntent(code: Int, message: String) = Intent(app, RegisterResultActivity::class.java)
        .putExtra("code", code).putExtra("message", message).putExtra("number", SIM)
        .putExtra("phone_main", PHONE).putExtra("access_token", "app-token")

    private fun result(code: Int, message: String) = open<Activity>(resultIntent(code, message))

    /**
     * "Face not match" gets the screen's own texts. Back finishes the result and saves
     * FACE_MESSAGE as the result message for the review.
     */
    @Test
    fun aFaceThatDoesNotMatchSaysSoAndGoesBackToTheReview() {
        val result = result(400, "Face not match")
        assertEquals(FACE_TEXT, text(result, R.id.tvOperatorAboutText))
        assertEquals(FACE_BUTTON, text(result, R.id.BtnRegisterAgain))
        click(result, R.id.BtnRegisterAgain)
        assertTrue(result.isFinishing)
        assertEquals(FACE_MESSAGE, DBSQLite.getResultMessage().message)

        // in Chinese: the English prompt and the Chinese "Back"
        RuntimeEnvironment.setQualifiers("zh")
        // With the "zh" qualifier, the button text follows the locale, but the saved message is
        // still the English FACE_MESSAGE.
        val zh = result(400, "Face not match")
        assertEquals("\u8fd4\u56de", text(zh, R.id.BtnRegisterAgain))
        click(zh, R.id.BtnRegisterAgain)
        assertEquals(FACE_MESSAGE, DBSQLite.getResultMessage().message)
    }

    @Suppress("UNCHECKED_CAST")
    @Test
    fun turningTheDeviceOrItsScreenKeepsTheReviewAndTheResultAndBackClosesThem() {
        // Runs the same steps on the review and on a result screen: a recreate, as on rotation,
        // then the screen turned off and on, then a back key press and release, which finishes it.
        // After recreate, the steps go through screen.get() rather than turned.
        val power = shadowOf(app.getSystemService(PowerManager::class.java))
        for (intent in listOf(photosFrom(open(menuIntent())), resultIntent(400, "Face not match"))) {
            val screen = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup()
            val turned = screen.get()
            screen.recreate()
            assertFalse(turned.isFinishing)
            power.setIsInteractive(false)
            screen.pause().stop()
            assertFalse(screen.get().isFinishing)
            power.setIsInteractive(true)
            screen.restart().resume()
            screen.get().dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
            screen.get().dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
            assertTrue(screen.get().isFinishing)
        }
    }

    /**
     * A 400 message with no special case is shown as it is, under a "Back" button, and saved as
     * the result message.
     */
    @Test
    fun anyOtherRefusalShowsTheServersMessageAndGoesBack() {
        val message = "Missing or not RSA-encrypted Base64: info"
        val result = result(400, message)
        assertEquals(message, text(result, R.id.tvOperatorAboutText))
        assertEquals("Back", text(result, R.id.BtnRegisterAgain))
        click(result, R.id.BtnRegisterAgain)
        assertTrue(result.isFinishing)
        assertEquals(message, DBSQLite.getResultMessage().message)
    }

    companion object {
        /**
         * SIM is the number being registered; it is typed on the OTP screen and expected back on
         * the review and the result.
         */
        const val SIM = "2095559876"
        /**
         * The position of Unitel in the operator spinner, used with setSelection.
         */
        const val UNITEL = 3
        /**
         * The operator id that login and Next are expected to store and pass on as "operator_id".
         */
        const val UNITEL_ID = "3827c10e-a035-4862-8c5b-fdfb1408effe"
        // RegisterResultFragment's own texts for "Face not match" (its "en" branch)
        const val FACE_TEXT = "The photo you took does not match the identity document.\nPlease register again."
        const val FACE_MESSAGE = "Please take a photo of the document that matches the registrant's face."
        const val FACE_BUTTON = "Back to edit"
    }
}
