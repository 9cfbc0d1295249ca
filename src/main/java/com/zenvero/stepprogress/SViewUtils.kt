package com.zenvero.stepprogress

import android.content.Context

object SViewUtils {
    // dp to whole pixels at the screen's density, rounded.
    fun toPx(dp: Int, context: Context): Int =
        (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
