/*
 * Looks up the three views of a card_item_list row once per holder, so CardAdapter's binds can
 * reuse them: the circular thumbnail, the background image and the type label.
 */
package com.nordatec.mpt.laokyc.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.nordatec.mpt.laokyc.R

import de.hdodenhof.circleimageview.CircleImageView

class CardViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val ivInfoCard: CircleImageView = view.findViewById(R.id.ivInfoCard)
    val llInfoCardBackground: ImageView = view.findViewById(R.id.llInfoCardBackground)
    val tvLabelInfoCardType: TextView = view.findViewById(R.id.tvLabelInfoCardType)
}
