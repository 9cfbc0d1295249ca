/*
 * Grid menu adapter whose item list starts empty and is replaced as a whole through setMenuList.
 */
package com.nordatec.mpt.laokyc.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.nordatec.mpt.laokyc.R
import com.nordatec.mpt.laokyc.model.ListModel

class ListMenuGridRecyclerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var listOfMenus: List<ListModel> = emptyList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_grid_menu, parent, false)
        return ListMenuViewHolder(view)
    }

    override fun getItemCount() = listOfMenus.size

    /**
     * The cast holds because onCreateViewHolder creates only ListMenuViewHolder instances.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        (viewHolder as ListMenuViewHolder).bindView(listOfMenus[position])
    }

    fun setMenuList(listOfMenus: List<ListModel>) {
        // The list is stored by reference, not copied. notifyDataSetChanged then makes the
        // RecyclerView rebind every visible row.
        this.listOfMenus = listOfMenus
        notifyDataSetChanged()
    }
}
