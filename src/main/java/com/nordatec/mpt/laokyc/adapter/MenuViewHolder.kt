/*
 * Holds a menu card's title TextView, looked up once when the holder is built so later binds skip
 * the lookup.
 */
package com.nordatec.mpt.laokyc.adapter

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.nordatec.mpt.laokyc.R

class MenuViewHolder (view : View) : RecyclerView.ViewHolder(view) {

    val tvItemMenuTitle = view.findViewById<TextView>(R.id.tvItemMenuTitle)
}
