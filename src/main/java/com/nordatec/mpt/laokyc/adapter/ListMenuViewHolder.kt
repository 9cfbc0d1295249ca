/*
 * Fills one list row from a ListModel: the name goes into the text view and Picasso loads the
 * picture into the image view.
 */
package com.nordatec.mpt.laokyc.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.nordatec.mpt.laokyc.R
import com.nordatec.mpt.laokyc.model.ListModel
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso

class ListMenuViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bindView(menuItem: ListModel) {
        itemView.findViewById<TextView>(R.id.tvItemListMenu).setText(menuItem.name)
        val imageView: ImageView? = itemView?.findViewById(R.id.ivItemListMenu)
        // picture must not be null or the !! throws; Picasso's memory cache is neither read nor
        // written, and the image is scaled to 200 by 200.
        Picasso.get().load(menuItem.picture!!).memoryPolicy(MemoryPolicy.NO_CACHE).resize(200, 200).into(imageView);
    }
}
