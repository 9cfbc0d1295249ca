/*
 * Caches a history row's image view and its title, description and time text views, found once by
 * id when the holder is built so binds need no lookups.
 */
package com.nordatec.mpt.laokyc.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.nordatec.mpt.laokyc.R

class ViewHolder(view : View) : RecyclerView.ViewHolder(view) {

    val iv_item_history = view.findViewById<ImageView>(R.id.iv_item_history)

    val tv_item_history_title = view.findViewById<TextView>(R.id.tv_item_history_title)
    val tv_item_history_desc = view.findViewById<TextView>(R.id.tv_item_history_desc)
    val tv_item_history_time = view.findViewById<TextView>(R.id.tv_item_history_time)
}
