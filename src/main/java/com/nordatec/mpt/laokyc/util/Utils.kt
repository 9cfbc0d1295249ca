package com.nordatec.mpt.laokyc.util

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Build

class Utils private constructor() {

    companion object {
        private val instance = Utils()

        @JvmStatic
        fun getInstance(): Utils = instance

        // Sent as the subscriber's OS version, e.g. "Android 11 (API 30)".
        @JvmStatic
        fun getAndroidVersion(): String = "Android " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")"
    }

    /**
     * Draws the text in black on a white bitmap just large enough for it. A null text gives a
     * blank bitmap.
     */
    fun textToBitmap(text: String?): Bitmap {
        val value = text ?: ""
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.textSize = 64f
        paint.color = Color.BLACK
        paint.textAlign = Paint.Align.LEFT
        val baseline = -paint.ascent()
        val width = (paint.measureText(value) + 20f).toInt()
        val height = (baseline + paint.descent() + 20f).toInt()
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        canvas.drawText(value, 10f, baseline + 10f, paint)
        return bitmap
    }

    // Closes every activity of the task this activity belongs to.
    fun ExitApplication(activity: Activity) {
        activity.finishAffinity()
    }
}
