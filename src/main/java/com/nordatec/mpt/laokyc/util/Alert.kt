package com.nordatec.mpt.laokyc.util

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.ConnectivityManager
import android.util.Base64
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.google.android.material.snackbar.Snackbar
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

object Alert {

    @JvmStatic
    fun SnackbarShow(activity: Activity, text: String?) {
        Snackbar.make(activity.findViewById<View>(android.R.id.content)!!, text ?: "", Snackbar.LENGTH_LONG).show()
    }

    /**
     * A message box with an OK button; type "error" or "warning" shows the alert icon, any other
     * type the info icon.
     */
    @JvmStatic
    fun MsgLovlyShow(activity: Activity, text: String?, type: String) {
        val icon = if (type == "error" || type == "warning") android.R.drawable.ic_dialog_alert
        else android.R.drawable.ic_dialog_info
        AlertDialog.Builder(activity)
            .setIcon(icon)
            .setMessage(text)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    @JvmStatic
    fun isOnline(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = cm.activeNetworkInfo
        return info != null && info.isConnected
    }

    /**
     * The image file scaled down to at most 1024 pixels a side, as single-line Base64 of a JPEG at
     * quality 80. An unreadable file gives "".
     */
    @JvmStatic
    fun compressImage(context: Context, file: File): String {
        val bounds = BitmapFactory.Options()
        bounds.inJustDecodeBounds = true
        BitmapFactory.decodeFile(file.path, bounds)
        var sample = 1
        while (bounds.outWidth / sample > 1024 || bounds.outHeight / sample > 1024) sample *= 2
        val options = BitmapFactory.Options()
        options.inSampleSize = sample
        val bitmap = BitmapFactory.decodeFile(file.path, options) ?: return ""
        return toBase64Jpeg(bitmap)
    }

    /**
     * Downloads the image at url and gives it as single-line Base64 of a JPEG, or "" when it cannot
     * be fetched or decoded. The download runs on its own thread, as the UI thread may not use the
     * network, and this waits for it.
     */
    @JvmStatic
    fun convertUrlToBase64(url: String?): String {
        var result = ""
        val worker = Thread {
            try {
                val connection = URL(url).openConnection() as HttpURLConnection
                connection.doInput = true
                connection.connect()
                val bitmap = connection.inputStream.use { BitmapFactory.decodeStream(it) }
                if (bitmap != null) result = toBase64Jpeg(bitmap)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        worker.start()
        worker.join()
        return result
    }

    private fun toBase64Jpeg(bitmap: Bitmap): String {
        val stream = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream)
        return Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP)
    }
}
