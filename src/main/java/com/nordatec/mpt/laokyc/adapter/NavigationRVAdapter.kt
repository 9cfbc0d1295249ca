/*
 * Drives a navigation drawer list in which each row shows an item's title and icon resource, both
 * drawn in white. The holder keeps no view references, so each bind looks up the icon and title
 * views again in the inflated row.
 */
package com.nordatec.mpt.laokyc.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.nordatec.mpt.laokyc.R
import com.nordatec.mpt.laokyc.model.NavigationItemModel

import java.util.ArrayList

class NavigationRVAdapter(private var items: ArrayList<NavigationItemModel>, private var currentPos: Int) : RecyclerView.Adapter<NavigationRVAdapter.NavigationItemViewHolder>() {

    /**
     * Set from the parent on the first onCreateViewHolder; reading it before any holder has been
     * created throws UninitializedPropertyAccessException.
     */
    private lateinit var context: Context

    class NavigationItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NavigationItemViewHolder {
        context = parent.context
        return NavigationItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_nav_drawer_office, parent, false))
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: NavigationItemViewHolder, position: Int) {
        // The tint and text colour are set again on every bind, so a recycled row never keeps a
        // colour from an earlier item.
        holder.itemView.findViewById<ImageView>(R.id.navigation_icon).setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP)
        holder.itemView.findViewById<TextView>(R.id.navigation_title).setTextColor(Color.WHITE)
        holder.itemView.findViewById<TextView>(R.id.navigation_title).text = items[position].title
        // icon is a drawable resource id, not a URL, so no image loader takes part.
        holder.itemView.findViewById<ImageView>(R.id.navigation_icon).setImageResource(items[position].icon)
    }

}
