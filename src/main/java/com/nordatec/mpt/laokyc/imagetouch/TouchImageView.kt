package com.nordatec.mpt.laokyc.imagetouch

import android.content.Context
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView

/**
 * An ImageView that shows its image fitted and centred, zooms it with two fingers (1x to 5x of the
 * fitted size, about the pinch) and pans it with one finger.
 */
class TouchImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val drawMatrix = Matrix()
    private var zoom = 1f
    private val last = PointF()

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            val factor = (zoom * detector.scaleFactor).coerceIn(1f, 5f) / zoom
            zoom *= factor
            drawMatrix.postScale(factor, factor, detector.focusX, detector.focusY)
            imageMatrix = drawMatrix
            return true
        }
    })

    init {
        scaleType = ScaleType.FIT_CENTER
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (drawable == null) return super.onTouchEvent(event)
        // The first touch takes over the fitted placement and zooms and pans from there.
        if (scaleType != ScaleType.MATRIX) {
            drawMatrix.set(imageMatrix)
            zoom = 1f
            scaleType = ScaleType.MATRIX
            imageMatrix = drawMatrix
        }
        scaleDetector.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> last.set(event.x, event.y)
            MotionEvent.ACTION_MOVE -> if (!scaleDetector.isInProgress && event.pointerCount == 1) {
                drawMatrix.postTranslate(event.x - last.x, event.y - last.y)
                imageMatrix = drawMatrix
                last.set(event.x, event.y)
            }
            MotionEvent.ACTION_POINTER_UP -> {
                // Panning goes on from a finger that stays down.
                val stays = if (event.actionIndex == 0) 1 else 0
                last.set(event.getX(stays), event.getY(stays))
            }
        }
        return true
    }

    override fun setImageDrawable(drawable: Drawable?) {
        // A new image starts fitted again.
        scaleType = ScaleType.FIT_CENTER
        super.setImageDrawable(drawable)
    }
}
