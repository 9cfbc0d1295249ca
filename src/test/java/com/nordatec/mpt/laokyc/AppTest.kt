package com.nordatec.mpt.laokyc

import android.app.Dialog
import android.os.Environment
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import com.nordatec.mpt.laokyc.simreg.sqlite.DBSQLite
import com.squareup.picasso.Picasso
import com.squareup.picasso.PicassoProvider
import com.nordatec.mpt.laokyc.util.VolleySingleton
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import standin.Backend
import java.io.File
import java.time.Duration

/**
 * What every test shares: the backend stand-in (reset to its seed data), the main looper driven
 * until the app's network replies have arrived (and, at each test's end, until none is on its way),
 * and Koin stopped after each test, as Robolectric builds MyApp (which starts Koin) again for the next one.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun startBackend() {
        Backend.start()
        Backend.reset()
        // a device creates the manifest's providers with the process; Robolectric leaves it to the test
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        // CacheStore makes its folder once per process; Robolectric gives each test fresh storage
        // but keeps the CacheStore of an earlier test
        File(Environment.getExternalStorageDirectory(), "cache").mkdirs()
        // a device has an ANDROID_ID, which sign-up and check-ins send as "Device"; Robolectric has none
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5f2c9a1be03d4e71")
    }

    /**
     * Retrofit 2.9 posts its callbacks to the main thread only when java.vm.name is "Dalvik", as on a
     * device; the test JVM names itself otherwise, and the callbacks would touch views from OkHttp's
     * thread. Retrofit's platform is chosen once, when its class loads: load it as on a device
     * (OkHttp's own platform first, so that one stays the JVM's).
     */
    @Before
    fun retrofitAsOnADevice() {
        val loader = javaClass.classLoader
        Class.forName("okhttp3.internal.platform.Platform", true, loader)
        val vm = System.getProperty("java.vm.name")
        System.setProperty("java.vm.name", "Dalvik")
        val platform = try {
            Class.forName("retrofit2.Platform", true, loader).getDeclaredMethod("get").apply { isAccessible = true }.invoke(null)
        } finally {
            System.setProperty("java.vm.name", vm)
        }
        check(platform.javaClass.simpleName == "Android") { "retrofit2.Platform was loaded earlier as the JVM's" }
    }

    @After
    fun stopApp() {
        // a reply that came after the test would lay out its screens in the next test's set-up
        try {
            await("the app's requests to be answered") {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) // Picasso's batches wait on the clock
                val picasso = Picasso.get()
                nothingPending(VolleySingleton.getInstance(app), "requestQueue\$delegate", "mCurrentRequests") &&
                    nothingPending(picasso, "targetToAction") && nothingPending(picasso, "dispatcher", "hunterMap") &&
                    nothingPending(picasso, "dispatcher", "batch")
            }
        } finally {
            stopKoin()
        }
    }

    /** Whether the collection at the end of a path of private fields from [owner] is empty: the requests
     *  Volley's queue has taken and not handed back, the images Picasso has yet to load or hand over. */
    private fun nothingPending(owner: Any, vararg path: String): Boolean {
        var value: Any = owner
        for (field in path) {
            if (value is Lazy<*>) value = if (value.isInitialized()) value.value!! else return true
            value = value.javaClass.getDeclaredField(field).apply { isAccessible = true }.get(value)
        }
        return synchronized(value) { (value as? Map<*, *>)?.isEmpty() ?: (value as Collection<*>).isEmpty() }
    }

    /** Runs the main looper until [done] holds: Volley, Picasso and OkHttp reply on other threads. */
    fun await(what: String = "the app's reply", done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            Thread.sleep(20)
        }
    }

    /** Signs the seed user in as the first sign-in leaves it: a live token and the claims in the
     *  "Login" prefs, the names in the local database. */
    fun signIn(phone: String = PHONE) {
        val token = Backend.signIn(phone, PASSWORD)
        app.getSharedPreferences("Login", 0).edit().putString("phone", phone)
            .putString("access_token", token).putString("firstname", "Somchai")
            .putString("surname", "Vongsa").putString("pathimage", "https://photos.example/api/render/MyPhoto/$phone?")
            .commit()
        DBSQLite.saveNames("Somchai", "Vongsa")
    }

    /** The sign-in screen, opened by the launcher intent. */
    fun launcher(): LoginActivity = Robolectric.buildActivity(LoginActivity::class.java,
        app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()

    /** Signs in as the user does, from the launcher's LoginActivity, and opens the profile it starts. */
    fun signInFromLauncher(phone: String = PHONE, password: String = PASSWORD): ActivityController<CovidProfileActivity> {
        val login = launcher()
        login.findViewById<EditText>(R.id.etLoginPhonenumber).setText(phone)
        login.findViewById<EditText>(R.id.etLoginPassword).setText(password)
        login.findViewById<Button>(R.id.btnLoginSubmit).performClick()
        await("the profile") { shadowOf(login).peekNextStartedActivity() != null }
        val next = shadowOf(login).nextStartedActivity
        assertEquals(CovidProfileActivity::class.java.name, next.component!!.className)
        return Robolectric.buildActivity(CovidProfileActivity::class.java, next).setup()
    }

    /** A finger's tap on a list row once it is laid out, as RecyclerItemClickListener reads it. */
    fun tapRow(list: RecyclerView, position: Int) {
        await("row $position") { list.layoutManager!!.findViewByPosition(position) != null }
        val row = list.layoutManager!!.findViewByPosition(position)!!
        val x = row.left + row.width / 2f
        val y = row.top + row.height / 2f
        val t = SystemClock.uptimeMillis()
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
    }

    /** The latest KAlertDialog's title, text and button, as the user reads them. */
    fun alert(): Triple<String, String, Button> {
        val root = (ShadowDialog.getLatestDialog() as Dialog).findViewById<View>(android.R.id.content)
        return Triple(
            root.findViewWithTag<TextView>("kalert_title").text.toString(),
            root.findViewWithTag<TextView>("kalert_content").text.toString(),
            root.findViewWithTag("kalert_confirm")
        )
    }

    companion object {
        const val PHONE = "2055551234"
        const val PASSWORD = "Laokyc@2021"
    }
}
