/*
 * Shows an array of title strings as cards, one card per element, with the adapter position used
 * directly as the array index.
 */
package com.nordatec.mpt.laokyc.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.nordatec.mpt.laokyc.R

class MenuListAdapter(val title: Array<String> ,val  context: Context ) : RecyclerView.Adapter<MenuViewHolder>() {

    override fun onBindViewHolder(holder: MenuViewHolder, position: Int) {
        // Only the title text is bound; no click listener is attached here.
        holder.tvItemMenuTitle?.setText(title[position])
    }

    override fun getItemCount(): Int {
        return title.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuViewHolder {
        // Inflated with the context given at construction, with attachToRoot false so RecyclerView
        // attaches the card itself.
        val v = LayoutInflater.from(context).inflate(R.layout.card_menu_item, parent,false)
        return MenuViewHolder(v)
    }
}
