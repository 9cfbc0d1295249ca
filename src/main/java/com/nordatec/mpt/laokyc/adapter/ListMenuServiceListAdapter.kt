/*
 * Binds a list of menu entries to grid cells, each showing an image fetched from the entry's link
 * and a label picked by the adapter's language code. onCreateViewHolder inflates the grid cell
 * layout, onBindViewHolder chooses the label and starts the image load, and getItemCount sizes the
 * list from the same array_menus, so every bound position indexes that list.
 */
package com.nordatec.mpt.laokyc.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.nordatec.mpt.laokyc.R
import com.nordatec.mpt.laokyc.model.ModelMenuDetail
import com.squareup.picasso.Picasso

class ListMenuServiceListAdapter(val array_menus: List<ModelMenuDetail> , val  lang: String , val context: Context ) : RecyclerView.Adapter<ViewHolderMenu>() {

    override fun onBindViewHolder(holder: ViewHolderMenu, position: Int) {
        // Only known menu titles get a translated label; any other title is left blank
        var name: String? = null
        // The raw menu title is the lookup key for the translated label, so it must equal one of
        // the two escaped titles exactly, including the newline inside the first.
        val menu = array_menus!!.get(position).menu
        if(lang == "en"){
            when(menu){

                "3 \u0ec1\u0e81\u0ebc\u0eb1\u0e9a\n\u0e82\u0eb6\u0ec9\u0e99\u0e97\u0eb0\u0e9a\u0ebd\u0e99\u0e8a\u0eb4\u0ea1" -> {
                    name = "3 Grab\nSim Registration"
                }

                "\u0e81\u0ea7\u0e94\u0e9a\u0eb1\u0e94\u0e82\u0ebd\u0ea7 (Beta)" -> {
                    name = "iCheck"
                }
            }
        }

        // For "la" the stored title is shown as it is; "zh" and "vi" below map the same two titles
        // to the same English labels as "en", and any other language code leaves name null.
        if(lang == "la"){
            name = array_menus.get(position).menu
        }

        if(lang == "zh"){
            when(menu){

                "3 \u0ec1\u0e81\u0ebc\u0eb1\u0e9a\n\u0e82\u0eb6\u0ec9\u0e99\u0e97\u0eb0\u0e9a\u0ebd\u0e99\u0e8a\u0eb4\u0ea1" -> {
                    name = "3 Grab\nSim Registration"
                }

                "\u0e81\u0ea7\u0e94\u0e9a\u0eb1\u0e94\u0e82\u0ebd\u0ea7 (Beta)" -> {
                    name = "iCheck"
                }
            }
        }

        if(lang == "vi"){
            when(menu){

                "3 \u0ec1\u0e81\u0ebc\u0eb1\u0e9a\n\u0e82\u0eb6\u0ec9\u0e99\u0e97\u0eb0\u0e9a\u0ebd\u0e99\u0e8a\u0eb4\u0ea1" -> {
                    name = "3 Grab\nSim Registration"
                }

                "\u0e81\u0ea7\u0e94\u0e9a\u0eb1\u0e94\u0e82\u0ebd\u0ea7 (Beta)" -> {
                    name = "iCheck"
                }
            }
        }

        val pic = array_menus.get(position).link
        val status = array_menus.get(position).status
        // The image is scaled to 250 by 250, and unlike the other adapters here Picasso's memory
        // cache stays on for it.
        Picasso.get().load(pic).resize(250, 250).into(holder.ivItemListMenu)
        holder.tvItemListMenu?.setText(name)
    }

    override fun getItemCount(): Int {
        // The row count comes from the same list that onBindViewHolder indexes, so positions stay
        // within its bounds.
        return array_menus!!.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderMenu {
        // attachToRoot is false because RecyclerView adds the cell to the parent itself.
        val v = LayoutInflater.from(context).inflate(R.layout.list_item_grid_menu, parent,false)
        return ViewHolderMenu(v)
    }
}
