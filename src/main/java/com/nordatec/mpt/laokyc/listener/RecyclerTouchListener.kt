/*
 * Feeds every touch to a GestureDetector and, when it reports a tap over a row, calls
 * clickListener for that row.
 */
package com.nordatec.mpt.laokyc.listener

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/**
 * Reports a single tap on a row as clickListener.onClick(row view, adapter position). Touches
 * still reach the rows.
 */
class RecyclerTouchListener(context: Context, private val clickListener: ClickListener) :
    RecyclerView.OnItemTouchListener {

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        // Returning true makes the detector report the lifting of a tap as handled, which is the
        // signal that triggers the click.
        override fun onSingleTapUp(e: MotionEvent): Boolean = true
    })

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        val child = rv.findChildViewUnder(e.x, e.y)
        if (child != null && gestureDetector.onTouchEvent(e)) {
            // The position can be RecyclerView.NO_POSITION (-1) when the row is no longer bound,
            // for example while it is being removed.
            clickListener.onClick(child, rv.getChildAdapterPosition(child))
        }
        // Returning false never claims the gesture, so scrolling and the rows' own handlers keep
        // working.
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
}
