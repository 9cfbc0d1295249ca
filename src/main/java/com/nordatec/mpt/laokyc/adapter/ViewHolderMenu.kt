/*
 * Holds the image and text views of one menu row, so an adapter can fill them without repeated
 * view lookups.
 */
package com.nordatec.mpt.laokyc.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.nordatec.mpt.laokyc.R

class ViewHolderMenu (view: View) : RecyclerView.ViewHolder(view) {
    val ivItemListMenu = view.findViewById<ImageView>(R.id.ivItemListMenu)
    val tvItemListMenu = view.findViewById<TextView>(R.id.tvItemListMenu)
}
