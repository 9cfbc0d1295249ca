/*
 * Lists symptom names inside a dialog; tapping one dismisses the dialog and saves that name
 * through DBSQLite. Every bind replaces the row's click listener, so a recycled row saves the name
 * of the item it currently shows.
 */
package com.nordatec.mpt.laokyc.adapter

import android.app.Dialog
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.nordatec.mpt.laokyc.R
import com.nordatec.mpt.laokyc.model.ModelSymptomQuery
import com.nordatec.mpt.laokyc.simreg.sqlite.DBSQLite

class SymtomListAdapter( val dialog: Dialog? , val array_menu: List<ModelSymptomQuery> , val context: FragmentActivity? ) : RecyclerView.Adapter<ViewHolderSymtom>() {

    override fun onBindViewHolder(holder: ViewHolderSymtom, position: Int) {

        val id = array_menu.get(position).id
        val name = array_menu.get(position).name

        holder.tv_symtom_name?.setText(name)

        // The listener captures name at bind time; dialog must be non-null when the row is tapped,
        // or the !! throws before anything is saved.
        holder.itemView.setOnClickListener {
            dialog!!.dismiss()
            // The save runs after dismiss, so the dialog is already closing when
            // DBSQLite.saveSymtom is called.
            DBSQLite.saveSymtom(name)
        }

    }

    override fun getItemCount(): Int {
        return array_menu!!.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderSymtom {
        val v = LayoutInflater.from(context).inflate(R.layout.card_item_symtom, parent,false)
        return ViewHolderSymtom(v)
    }
}
