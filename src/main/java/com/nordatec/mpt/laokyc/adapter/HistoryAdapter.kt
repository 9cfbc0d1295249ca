/*
 * Binds history rows from four parallel lists, where index i of image, title, desc and time
 * together describe row i.
 */
package com.nordatec.mpt.laokyc.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.nordatec.mpt.laokyc.R
import com.squareup.picasso.Picasso

import java.util.ArrayList

/**
 * getItemCount uses the size of title, so the other three lists must be at least as long, or
 * binding throws IndexOutOfBoundsException.
 */
class HistoryAdapter(
    val image: ArrayList<Int>,
    val title: ArrayList<String>,
    val desc: ArrayList<String>,
    val time: ArrayList<String>,
    val context: Context) : RecyclerView.Adapter<ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(this.context).inflate(R.layout.card_history, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // Picasso's load(Int) treats each image entry as a drawable resource id.
        Picasso.get().load(image[position]).into(holder.iv_item_history)
        holder.tv_item_history_title?.text = title[position]
        holder.tv_item_history_desc.text = desc[position]
        holder.tv_item_history_time.text = time[position]
    }

    override fun getItemCount() = title.size

}
