/*
 * Holds a news card's image, title, date-time and source views, found once by id so that
 * ReceiveListAdapter can fill them on each bind.
 */
package com.nordatec.mpt.laokyc.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.nordatec.mpt.laokyc.R

class ViewHolderFeedNews (view : View) : RecyclerView.ViewHolder(view) {

    val ivItemNewsImage = view.findViewById<ImageView>(R.id.ivItemNewsImage)
    val tvItemNewsTitle = view.findViewById<TextView>(R.id.tvItemNewsTitle)
    val tvItemNewsDateTime = view.findViewById<TextView>(R.id.tvItemNewsDateTime)
    val tvItemNewsAuthor = view.findViewById<TextView>(R.id.tvItemNewsAuthor)
}
