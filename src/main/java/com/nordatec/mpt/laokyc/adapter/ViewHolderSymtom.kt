/*
 * Keeps the single text view of a symptom row, so an adapter can write its name.
 */
package com.nordatec.mpt.laokyc.adapter

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.nordatec.mpt.laokyc.R

class ViewHolderSymtom(view: View) : RecyclerView.ViewHolder(view) {
    val tv_symtom_name = view.findViewById<TextView>(R.id.tvItemSymtom)
}
