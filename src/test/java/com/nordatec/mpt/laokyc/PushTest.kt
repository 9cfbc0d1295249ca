/*
 * Drives MyFirebaseMessagingService by building a RemoteMessage from a Bundle and calling
 * onMessageReceived directly, then reads the notifications the NotificationManager shadow holds. A
 * message with the "gcm.n.*" keys must post one notification whose tap intent depends on the
 * notification's click action, and a data-only message must post nothing. The first test follows
 * the tap into CovidNotificationActivity and its button into WebViewJavaActivity, building each
 * screen from the intent the previous one started.
 */
package com.nordatec.mpt.laokyc

import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** MyFirebaseMessagingService as FCM delivers to it (the token's use: QrCheckInTest). */
class PushTest : AppTest() {

    /** A message as FCM hands it over: "gcm.n.*" keys make the notification payload, the rest is data. */
    private fun receive(notice: Boolean, clickAction: String?, vararg data: Pair<String, String>) {
        val b = Bundle()
        // With notice false no "gcm.n.*" key is set, which is what makes the message data-only.
        if (notice) {
            b.putString("gcm.n.e", "1")
            b.putString("gcm.n.title", "Notice")
            b.putString("gcm.n.body", "Something new")
            b.putString("gcm.n.click_action", clickAction)
        }
        // Data keys sit beside the notification keys; the data "title" differs from the
        // notification's "Notice", so the tests can tell which one each screen shows.
        data.forEach { b.putString(it.first, it.second) }
        Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get().onMessageReceived(RemoteMessage(b))
    }

    private fun notifications() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications

    @Test
    fun anUpdateNotificationOpensTheNoticeWhoseNewsButtonOpensTheWebView() {
        // an earlier notice, not tapped: the tap opens the latest one's
        receive(true, "update", "title" to "Opening hours", "click_action" to "news")
        receive(true, "update", "title" to "Vaccination sites", "body" to "Open now", "link" to "https://gateway.example/api/NewsPage/101",
            "btn_text" to "Read", "click_action" to "news")
        // single() checks that the second message replaced the first instead of adding a second
        // notification.
        val posted = notifications().single()
        // The posted title comes from the notification payload, not from the data "title".
        assertEquals("Notice", posted.extras.getString("android.title"))
        val tap = shadowOf(posted.contentIntent).savedIntent
        assertEquals(CovidNotificationActivity::class.java.name, tap.component!!.className)

        val notice = Robolectric.buildActivity(CovidNotificationActivity::class.java, tap).setup().get()
        assertEquals("Vaccination sites", notice.findViewById<TextView>(R.id.tvCovidNotiTitle).text)
        // The data carries a body, yet the notice hides its body view; the test pins that.
        assertEquals(View.GONE, notice.findViewById<View>(R.id.tvCovidNotiBody).visibility)
        val button = notice.findViewById<Button>(R.id.btnCovidNotiSubmit)
        assertEquals("Read", button.text)
        button.performClick()
        val web = shadowOf(notice).nextStartedActivity
        assertEquals(WebViewJavaActivity::class.java.name, web.component!!.className)
        assertEquals("Vaccination sites", web.getStringExtra("title"))
        assertEquals("https://gateway.example/api/NewsPage/101", web.getStringExtra("link"))
    }

    @Test
    fun dataOnlyPostsNothingAndANotificationWithoutOrWithAnotherActionOpensLogin() {
        receive(false, null, "title" to "Silent")
        assertTrue(notifications().isEmpty())
        // The notification click action alone decides the target here: null and "news" both lead
        // to LoginActivity, while "update" in the first test opened the notice.
        for (action in listOf(null, "news")) {
            receive(true, action)
            // Each round still finds one notification, so the later notice replaces the earlier
            // one.
            assertEquals(LoginActivity::class.java.name, shadowOf(notifications().single().contentIntent).savedIntent.component!!.className)
        }
    }
}
