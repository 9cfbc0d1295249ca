/*
 * Tests CovidProfileActivity after sign-in. It covers tab titles in two locales, the offline case,
 * what the Home, Services and Status fragments open, and logout. profile signs in through
 * LoginActivity, while reopened builds the activity with no intent, so it relies on the sign-in
 * stored in the Login preferences. The fragments fill their lists and labels from asynchronous
 * replies, so row, started and status poll with await before reading. call and
 * submitSimRegistration talk to the Backend over HttpURLConnection to take a number through OTP,
 * operator token and submission, so the Status tab can be checked at each registration step.
 */
package com.nordatec.mpt.laokyc

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.nordatec.mpt.laokyc.activity.OfficeMainActivity
import com.kofigyan.stateprogressbar.StateProgressBar
import com.kofigyan.stateprogressbar.StateProgressBar.StateNumber
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo
import standin.Backend
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.Base64

/** Tabs, Home, Services, Status and logout: the profile and the three fragments its pager holds. */
class ProfileTest : AppTest() {

    /**
     * A getter, so every use fetches the preferences where sign-in keeps the phone and the access
     * token.
     */
    private val login get() = app.getSharedPreferences("Login", 0)

    /** The profile right after [phone] signs in through LoginActivity. */
    private fun profile(phone: String = PHONE) = signInFromLauncher(phone).get()

    /** The profile when the app is opened again: the stored sign-in. */
    private fun reopened() = Robolectric.buildActivity(CovidProfileActivity::class.java).setup().get()

    /**
     * Gives an empty list when no tabs were added, which the offline test relies on.
     */
    private fun tabTitles(p: Activity) = p.findViewById<TabLayout>(R.id.tabsServices).let { t ->
        (0 until t.tabCount).map { t.getTabAt(it)!!.text.toString() }
    }

    /**
     * Selecting a tab is how the tests reach the Services and Status fragments.
     */
    private fun openTab(p: Activity, position: Int) = p.findViewById<TabLayout>(R.id.tabsServices).getTabAt(position)!!.select()

    private fun row(list: RecyclerView, position: Int): View {
        // findViewByPosition returns null until that row is laid out, so this waits past the
        // adapter being filled.
        await("row $position") { list.layoutManager!!.findViewByPosition(position) != null }
        return list.layoutManager!!.findViewByPosition(position)!!
    }

    private fun started(p: Activity): Intent {
        // peek leaves the intent queued, so the following nextStartedActivity returns it and
        // removes it.
        await("the next screen") { shadowOf(p).peekNextStartedActivity() != null }
        return shadowOf(p).nextStartedActivity
    }

    @Test
    fun profileTabsAreTitledInEnglish() {
        assertEquals(listOf("Home", "Services", "Status"), tabTitles(profile()))
    }

    @Test
    @Config(qualifiers = "la")
    fun profileTabsAreTitledInLao() {
        // The la qualifier selects Lao resources, so the same three tabs read in Lao.
        assertEquals(listOf("ໜ້າຫຼັກ", "ບໍລິການ", "ສະຖານະ"), tabTitles(profile()))
    }

    @Test
    fun offlineTheProfileWarnsAndShowsNoTabs() {
        profile()
        // The connection drops only after the first sign-in, so only the reopened profile sees it.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED))
        val p = reopened()
        assertEquals("Please connect to the internet", alert().second)
        // Offline, neither tabs nor a pager adapter are created.
        assertEquals(emptyList<String>(), tabTitles(p))
        assertNull(p.findViewById<ViewPager>(R.id.viewPagerServices).adapter)
    }

    @Test
    fun homeNewsItemOpensInTheWebView() {
        val p = profile()
        assertEquals("Somchai Vongsa", p.findViewById<TextView>(R.id.tvMainFragmentName).text.toString())
        val feed = p.findViewById<RecyclerView>(R.id.recyclerViewMainFeedNews)
        // The feed comes from an asynchronous request, and the Backend serves three items.
        await("the news feed") { feed.adapter!!.itemCount == 3 }
        val title = "ເປີດໃຫ້ຂຶ້ນທະບຽນຊິມຜ່ານແອັບ"
        assertEquals(title, row(feed, 0).findViewById<TextView>(R.id.tvItemNewsTitle).text.toString())
        tapRow(feed, 0)
        val next = started(p)
        assertEquals(WebViewJavaActivity::class.java.name, next.component!!.className)
        assertEquals(title, next.getStringExtra("title"))
        // The item's link is passed on unchanged as the link extra.
        assertEquals("https://gateway.example/api/NewsPage/101", next.getStringExtra("link"))

        val web = Robolectric.buildActivity(WebViewJavaActivity::class.java, next).setup().get()
        assertEquals(title, web.findViewById<TextView>(R.id.tvWebViewJavaTitle).text.toString())
        // lastLoadedUrl shows the WebView was given the link from the intent.
        assertEquals("https://gateway.example/api/NewsPage/101", shadowOf(web.findViewById<WebView>(R.id.webViewJava)).lastLoadedUrl)
        web.findViewById<View>(R.id.btnWebViewJavaBack).performClick()
        assertTrue(web.isFinishing)
    }

    @Test
    fun servicesMenuOpensSimRegistrationAndTheQrScan() {
        val p = profile()
        openTab(p, 1)
        val menu = p.findViewById<RecyclerView>(R.id.recyclerViewServicesMenu)
        // The services menu also loads asynchronously, with two entries.
        await("the service menu") { menu.adapter!!.itemCount == 2 }
        assertEquals("3 Grab\nSim Registration", row(menu, 0).findViewById<TextView>(R.id.tvItemListMenu).text.toString())
        assertEquals("iCheck", row(menu, 1).findViewById<TextView>(R.id.tvItemListMenu).text.toString())

        tapRow(menu, 0)
        val sim = started(p)
        assertEquals(SimregRequestOTPActivity::class.java.name, sim.component!!.className)
        assertEquals(PHONE, sim.getStringExtra("msisdn"))
        // The token handed on is whatever sign-in stored in the Login preferences.
        assertEquals(login.getString("access_token", null), sim.getStringExtra("access_token"))

        tapRow(menu, 1)
        assertEquals(QRCodeScanActivity::class.java.name, started(p).component!!.className)
        // The iCheck entry stores ScanQR as the qr flag before the scanner opens.
        assertEquals("ScanQR", app.getSharedPreferences("qr", 0).getString("flg", null))
    }

    @Test
    fun ministriesCardWalletAndOfficeOpenTheirScreens() {
        val p = profile()
        openTab(p, 1)
        val ministries = p.findViewById<RecyclerView>(R.id.recyclerViewServicesMinistry)
        assertEquals("Ministry of Health", row(ministries, 0).findViewById<TextView>(R.id.tv_service_cate_title).text.toString())
        assertEquals("Ministry of Labor and Social Welfare", row(ministries, 1).findViewById<TextView>(R.id.tv_service_cate_title).text.toString())
        // Both ministry rows open the same category screen and differ only in the provider code.
        for ((position, provider) in listOf(0 to "MOH", 1 to "MLS")) {
            tapRow(ministries, position)
            val next = started(p)
            assertEquals(CateGovermentActivity::class.java.name, next.component!!.className)
            assertEquals(provider, next.getStringExtra("provider"))
            assertEquals(PHONE, next.getStringExtra("msisdn"))
            assertEquals(login.getString("access_token", null), next.getStringExtra("access_token"))
        }
        p.findViewById<Button>(R.id.btnServicesCardWallet).performClick()
        assertEquals(MainActivity::class.java.name, started(p).component!!.className)
        p.findViewById<View>(R.id.btnServicesOffice).performClick()
        assertEquals(OfficeMainActivity::class.java.name, started(p).component!!.className)
    }

    /** The Status tab's text and step once SimRegInfo has answered for [phone]. */
    private fun status(phone: String, p: CovidProfileActivity = profile(phone)): Pair<String, StateNumber> {
        // Status is the third tab, at position 2.
        openTab(p, 2)
        await("the status of $phone") {
            // If the view does not exist yet, ?.text gives null and toString turns that into
            // "null", so the wait keeps polling. The label shows this phone only once the reply
            // has been applied.
            p.findViewById<TextView>(R.id.tvLabelCardStackSimregMsisdn)?.text.toString() == "Phone number : $phone"
        }
        return p.findViewById<TextView>(R.id.tvCardStackSimregStatus).text.toString() to
            p.findViewById<StateProgressBar>(R.id.state_progress_bar_id_status_simcard).currentStateNumber
    }

    @Test
    fun statusShowsTheApprovedRegistration() {
        // An approved registration shows at step four.
        assertEquals("Registration success" to StateNumber.FOUR, status(PHONE))
    }

    @Test
    fun statusFollowsEachRegistrationCode() {
        val fresh = "2055550001"
        // Registers the new number and creates its account with the shared password, so it can
        // sign in with no SIM registration yet.
        call("POST", "https://registration.example/api/registercovid", JSONObject().put("phone", fresh).toString())
        call("POST", "https://authapi.identity.example/api/account", JSONObject().put("phone", fresh).put("password", PASSWORD).toString())
        // With nothing submitted, the status stands at step two.
        assertEquals("Registration not yet success" to StateNumber.TWO, status(fresh))
        submitSimRegistration(fresh)
        // A submitted registration still awaiting a decision sits at step three, and its text ends
        // with a space.
        assertEquals("Registration in review, please wait. " to StateNumber.THREE, status(fresh, reopened()))
        // Backend.decide records code 900 for the number, and the status drops back to step two as
        // rejected.
        assertTrue(Backend.decide(fresh, "900"))
        assertEquals("Registration rejected" to StateNumber.TWO, status(fresh, reopened()))
        // any other code (here the stand-in's "404" for a malformed number, which no account can have,
        // so it is stored by hand) shows the server's text at step one
        signIn()
        // Only the stored phone changes while the token from signIn stays, so the reopened profile
        // asks about this number.
        login.edit().putString("phone", "2012").commit()
        assertEquals("ເບີໂທບໍ່ຖືກຕ້ອງ, ກະລຸນາປ້ອນເບີທີ່ຂຶ້ນຕົ້ນດ້ວຍ 20 ຫຼື 30." to StateNumber.ONE,
            status("2012", reopened()))
    }

    @Test
    fun logoutOkClearsThePrefsAndTheCacheAndSignsOut() {
        val p = profile()
        // A file in the cache directory, used to show that logout empties the cache.
        val cached = File(p.cacheDir, "page.html").apply { writeText("news") }
        p.findViewById<Button>(R.id.btnCovidMainMainLogout).performClick()
        // Confirming in the exit dialog triggers the clearing and the move to sign-in.
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.buttonExitDialogOk).performClick()

        val next = started(p)
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        // Together the two flags leave the sign-in screen as the only activity in a fresh task.
        assertTrue(next.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertTrue(next.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        // Logout writes empty strings rather than removing the keys, so getString returns ""
        // instead of the null default.
        assertEquals("", login.getString("access_token", null))
        assertEquals("", login.getString("phone", null))
        assertEquals("", app.getSharedPreferences("covidphone", 0).getString("phone", null))
        assertFalse(cached.exists())
        // the sign-in screen now stays: no token sends it on to the profile
        val signIn = Robolectric.buildActivity(LoginActivity::class.java, next).setup().get()
        assertNull(shadowOf(signIn).nextStartedActivity)
    }

    @Test
    fun logoutCancelDismissesTheDialog() {
        val p = profile()
        p.findViewById<Button>(R.id.btnCovidMainMainLogout).performClick()
        val exit = ShadowDialog.getLatestDialog()
        // Cancel only dismisses the dialog, and the session and its token are kept.
        exit.findViewById<Button>(R.id.buttonExitDialogCancel).performClick()
        assertFalse(exit.isShowing)
        assertNull(shadowOf(p).nextStartedActivity)
        assertNotEquals("", login.getString("access_token", ""))
    }

    // ---- a SIM registration submitted at the stand-in, as the OTP screens and the operator's submit leave it ----

    private fun call(method: String, url: String, body: String? = null, token: String? = null,
                     type: String = "application/json"): String {
        // Sends one request and returns the reply body as text. Reading the input stream throws on
        // an error status, so any failing step stops the test.
        val c = URL(url).openConnection() as HttpURLConnection
        c.requestMethod = method
        // The Authorization header uses the bearer scheme when a token is given.
        token?.let { c.setRequestProperty("Authorization", "bearer $it") }
        if (body != null) {
            // doOutput has to be set before the body is written for the connection to send it.
            c.doOutput = true
            c.setRequestProperty("Content-Type", type)
            c.outputStream.use { it.write(body.toByteArray()) }
        }
        return c.inputStream.bufferedReader().readText()
    }

    private fun submitSimRegistration(msisdn: String) {
        // Requests the OTP first. Backend.otp then returns the code issued for this number, which
        // the confirm call sends back.
        call("GET", "https://gateway.example/api/RequestOTP/$msisdn")
        call("GET", "https://api.registry-service.example/api/ConfirmOTP?phone=$msisdn&code=${Backend.otp(msisdn)}")
        // The operator token comes from a form-encoded password grant, which is why the content
        // type is overridden.
        val token = JSONObject(call("POST", "https://api.registry.example/token",
            "grant_type=password&username=agent205&password=Agent@205", type = "application/x-www-form-urlencoded"))
            .getString("access_token")
        // 256 bytes, each of value 1, Base64-encoded, fill the info, address and register fields.
        val block = Base64.getEncoder().encodeToString(ByteArray(256) { 1 })
        val png = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="
        // The same PNG string is sent as all three photos.
        val body = JSONObject().put("info", block).put("address", block).put("register", block)
            .put("phonephoto", png).put("myphoto", png).put("documentphoto", png).put("env", "test")
        // Sent with the operator token. This leaves the number's registration waiting for a
        // decision, which the Status tab then shows as step three.
        call("POST", "https://api.simreg.gov.la/api/SubscribeDOB", body.toString(), token)
    }
}
