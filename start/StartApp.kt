package com.nordatec.mpt.laokyc

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import com.squareup.picasso.PicassoProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import standin.Backend
import java.io.File

/**
 * The start run (`mvn -B test -Dtest=StartApp`): Robolectric is this app's host here. Starts the backend
 * stand-in, launches the manifest's launcher activity through the launcher intent, signs in as the
 * stand-in's seed user the way a person does, and writes what the screen shows to target/screens/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        Backend.start()
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val launcher = Class.forName(launch.component!!.className).asSubclass(Activity::class.java)
        val login = Robolectric.buildActivity(launcher, launch).setup().get()
        screen(login, "1-launcher")

        login.findViewById<EditText>(R.id.etLoginPhonenumber).setText("2055551234")
        login.findViewById<EditText>(R.id.etLoginPassword).setText("Laokyc@2021")
        login.findViewById<Button>(R.id.btnLoginSubmit).performClick()
        val profile = waitFor { shadowOf(login).nextStartedActivity }
        val activity = Robolectric.buildActivity(CovidProfileActivity::class.java, profile).setup().get()
        waitFor { Thread.sleep(1000); true }
        screen(activity, "2-profile")
    }

    private fun <T> waitFor(get: () -> T?): T {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            get()?.let { return it }
            Thread.sleep(20)
        }
        error("the app did not answer")
    }

    private fun screen(activity: Activity, name: String) {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/screens/$name.png")
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("wrote $file")
    }
}
