/*
 * Covers the two QR paths that end in CovidProfileActivity. A check-in scan starts from the MOH
 * list in CateGovermentActivity, is forwarded to the profile and is uploaded to Backend. A card
 * lookup starts from the profile's service menu and fills dialogScanQR. Scan results are supplied
 * with receiveResult using the zxing Intents.Scan extras, so no camera is involved. Each test
 * signs in first through profile(), then checks what Backend stored and the alert or dialog that
 * the profile shows.
 */
package com.nordatec.mpt.laokyc

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.zxing.client.android.Intents
import com.nordatec.mpt.laokyc.util.UtilsPref
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import standin.Backend
import java.time.Duration

/** QR check-in (iGo mode, through the MOH entry) and QR lookup (ScanQR mode, through Services). */
class QrCheckInTest : AppTest() {

    /** The profile right after the user signs in. */
    private fun profile() = signInFromLauncher()

    /**
     * RESULT_FORMAT is set to QR_CODE along with the text, matching the extras of a zxing scan
     * result.
     */
    private fun scanResult(text: String) =
        Intent().putExtra(Intents.Scan.RESULT, text).putExtra(Intents.Scan.RESULT_FORMAT, "QR_CODE")

    /**
     * runCatching covers the time before an alert exists, when alert() may fail; the wait ends
     * only on an exact text match.
     */
    private fun awaitAlert(text: String) = await("the alert \"$text\"") { runCatching { alert().second }.getOrNull() == text }

    @Test
    fun mohCheckInScanIsUploadedByTheProfileWithThePushToken() {
        val profile = profile()
        // The token reaches the service before the scan, so the upload can carry it; it is the
        // last field checked below.
        Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get().onNewToken("fcm-token-1")
        val moh = Robolectric.buildActivity(CateGovermentActivity::class.java, Intent(app, CateGovermentActivity::class.java)
            .putExtra("provider", "MOH").putExtra("msisdn", PHONE)).setup().get()

        // Row 1 of the MOH list is the check-in item, which starts the scanner for a result.
        tapRow(moh.findViewById<RecyclerView>(R.id.recyclerViewServiceGovCateList), 1)
        val scan = shadowOf(moh).nextStartedActivityForResult
        assertEquals(QRCodeScanActivity::class.java.name, scan.intent.component!!.className)
        // The fields map as traced at the end: a gives merchantid Shop01, b the merchant name, c
        // the latitude 17.9667 and d the longitude 102.6000.
        shadowOf(moh).receiveResult(scan.intent, RESULT_OK, scanResult("a=Shop01,b=Talat Sao,c=17.9667,d=102.6000"))
        val forwarded = shadowOf(moh).nextStartedActivity
        assertEquals(CovidProfileActivity::class.java.name, forwarded.component!!.className)
        // newIntent hands the forwarded scan to the profile already open from sign-in, instead of
        // building a second profile.
        profile.newIntent(forwarded)

        awaitAlert("ເຊັກອິນສຳເລັດ (ຄັ້ງທີ 1).")
        // A single scan stores one check-in for the phone.
        val stored = JSONArray(Backend.checkins(PHONE))
        assertEquals(1, stored.length())
        val c = stored.getJSONObject(0)
        assertEquals(listOf("CheckIn", "Somchai", "Vongsa", "17.9667", "102.6000", "Shop01", "Talat Sao", "fcm-token-1"),
            listOf("kind", "Name", "Surname", "Lat", "Lng", "merchantid", "merchantname", "token").map { c.getString(it) })
    }

    @Test
    fun aMalformedCheckInCodeWarnsAndUploadsNothing() {
        val profile = profile()
        // With the saved preference set to iGo, the profile reads incoming scan extras as a
        // check-in without passing through the MOH screen.
        UtilsPref().savePreferQR("iGo", app)
        profile.newIntent(Intent(app, CovidProfileActivity::class.java).putExtras(scanResult("just some text")))
        // Text without the a=…,d= fields is warned about at once, with no wait.
        assertEquals("QR Code ທີ່ທ່ານສແກນບໍ່ຖືກຕ້ອງ\nກະລຸນາກວດສອບຄືຶນໃໝ່", alert().second)
        assertEquals(0, JSONArray(Backend.checkins(PHONE)).length())
    }

    /** Services' card check item sets ScanQR and starts the scan from the profile, which gets the result. */
    private fun scanCard(profile: CovidProfileActivity, text: String) {
        val menu = profile.findViewById<RecyclerView>(R.id.recyclerViewServicesMenu)
        // The menu row may not be bound yet, so the test waits for a view holder at position 1
        // before tapping it.
        await("the service menu") { menu.findViewHolderForAdapterPosition(1) != null }
        tapRow(menu, 1)
        val scan = shadowOf(profile).nextStartedActivityForResult
        val scanner = Robolectric.buildActivity(QRCodeScanActivity::class.java, scan.intent).setup().get()
        // Back in the scanner only finishes it; the result the profile gets next comes from
        // receiveResult.
        scanner.findViewById<View>(R.id.btnQRCodeBack).performClick()
        assertTrue(scanner.isFinishing)
        shadowOf(profile).receiveResult(scan.intent, RESULT_OK, scanResult(text))
    }

    @Test
    fun aScannedCardShowsItsHolderRiskAndVaccinesAndOpensFullScreen() {
        val profile = profile().get()
        scanCard(profile, "LAOKYC:CARD:0001")
        val d = profile.dialogScanQR!!
        fun text(id: Int) = d.findViewById<TextView>(id).text.toString()
        val card = d.findViewById<ImageView>(R.id.ivScanQRDialogFrontCard)
        // The dialog content turns visible and the card image loads separately, so both are waited
        // for.
        await("the card") {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) // Picasso batches its completions by 200 ms
            d.findViewById<View>(R.id.llScanQRDialogContent).visibility == View.VISIBLE && card.drawable != null
        }

        assertEquals("ຊື່ : Somchai Vongsa", text(R.id.tvScanQRDialogFirstname))
        assertEquals("ເພດ : ຊາຍ", text(R.id.tvScanQRDialogGender))
        assertEquals("ຄວາມສ່ຽງ : ຂຽວ", text(R.id.tvScanQRDialogStatusColor))
        // A green risk shows as the frame_vac_green background as well as in the text.
        assertEquals(R.drawable.frame_vac_green,
            shadowOf(d.findViewById<View>(R.id.tvScanQRDialogStatusColor).background).createdFromResId)
        assertEquals("ສະຖານະລີວິວ : ອະນຸມັດ", text(R.id.tvScanQRDialogReviewStatus))
        assertEquals("ວັກຊິນເຂັມ 1 : 2021-06-01", text(R.id.tvScanQRDialogVac1))
        assertEquals("ວັກຊິນເຂັມ 2 : 2021-07-01", text(R.id.tvScanQRDialogVac2))
        assertEquals("ປະເພດບັດ : ບັດວັກຊີນ ໂຄວິດ 19", text(R.id.tvScanQRDialogCardType))

        card.performClick()
        val full = shadowOf(profile).nextStartedActivity
        assertEquals(CovidFullScreenActivity::class.java.name, full.component!!.className)
        // The link is handed over unchanged, trailing question mark included.
        assertEquals("https://identity.example/api/render/Card/c0a80001-0000-4000-8000-000000000001?", full.getStringExtra("link"))
        val screen = Robolectric.buildActivity(CovidFullScreenActivity::class.java, full).setup().get()
        val image = screen.findViewById<ImageView>(R.id.imgFullScreenDisplay)
        // Idled the same way as the dialog's card, so the image load can complete.
        await("the full-screen card") { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); image.drawable != null }
        screen.findViewById<View>(R.id.btnFullScreenClose).performClick()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun anUnknownCardWarnsAndClosesTheResult() {
        val profile = profile().get()
        scanCard(profile, "LAOKYC:CARD:9999")
        awaitAlert("QR Code ບໍ່ມີໃນລະບົບ.")
        // Both the result dialog and mDialog's progress dialog must be closed, leaving nothing
        // over the profile.
        assertFalse(profile.dialogScanQR!!.isShowing)
        assertFalse(profile.mDialog!!.getDialogProgress()!!.isShowing)
    }
}
