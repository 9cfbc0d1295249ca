/*
 * Builds the circular drawables for step indicators: an outlined ring, a filled circle, and a
 * filled circle with a check icon layered on top, with sizes converted through SViewUtils.toPx.
 */
package com.zenvero.stepprogress

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable

internal class DrawableHelper {
    fun createStrokeOvalDrawable(
        context: Context,
        color: Int
    ): Drawable {
        // The stroke width is 2 converted by SViewUtils.toPx for this context.
        val strokeWidth = SViewUtils.toPx(2, context)

        return GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setStroke(strokeWidth, color)
        }
    }

    fun createOvalDrawable(color: Int): Drawable {
        return GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(color)
        }
    }

    fun createCheckDrawable(
        context: Context,
        color: Int
    ): Drawable {
        val checkIcon = context.getDrawable(R.drawable.ic_check)
        val ovalDrawable = createOvalDrawable(color)
        val checkLayerDrawable =
            LayerDrawable(arrayOf(ovalDrawable, checkIcon))
        val p = SViewUtils.toPx(15, context)

        // Layer 1 is the check icon. Insetting it by p on every side shrinks it inside the oval,
        // so it takes the oval's width and height minus 2p each.
        checkLayerDrawable.setLayerInset(1, p, p, p, p)

        return checkLayerDrawable
    }
}
