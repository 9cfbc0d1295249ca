/*
 * A callback taking a view and a position, the same shape as
 * RecyclerItemClickListener.OnItemClickListener.
 */
package com.nordatec.mpt.laokyc.listener

import android.view.View

interface ClickListener {
    fun onClick(view: View, position: Int)
}
