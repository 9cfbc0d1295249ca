/*
 * Renders office-document rows from six parallel arrays indexed by position, with the row count
 * taken from title. Binding fills the five text fields. It then shows either an attachment icon or
 * a fixed text label, depending on the row's attachFiles flag.
 */
package com.nordatec.mpt.laokyc.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.nordatec.mpt.laokyc.R
import com.squareup.picasso.Picasso

class ListDocumentAdapter(
    val title: Array<String>,
    val date: Array<String>,
    val no: Array<String>,
    val publisher: Array<String>,
    val priority: Array<String>,
    val attachFiles: Array<String>,
    val context: Context) : RecyclerView.Adapter<DocumentViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DocumentViewHolder {
        val view = LayoutInflater.from(this.context).inflate(R.layout.card_office_document_item, parent, false)
        return DocumentViewHolder(view)
    }

    override fun onBindViewHolder(holder: DocumentViewHolder, position: Int) {
        holder.tvItemOfficeDocumentTitle?.text = title[position]
        holder.tvItemOfficeDocumentDateTime?.text = date[position]
        holder.tvItemOfficeDocumentSNo?.text = no[position]
        holder.tvItemOfficeDocumentPublisher?.text = publisher[position]
        holder.tvItemOfficeDocumentPriority?.text = priority[position]
        // Only the exact string "Y" counts as having an attachment. Any other value, such as "y"
        // or "N", takes the else branch and shows the text label instead of the icon.
        if (attachFiles[position].equals("Y")) {
            Picasso.get().load(R.drawable.ic_attached_file).into(holder.ivItemOfficeDocumentAttachFile)
            // Visibility is set in both branches because a recycled holder keeps whatever
            // visibility the previous row left on it.
            holder.ivItemOfficeDocumentAttachFile?.visibility = View.VISIBLE
            holder.tvItemOfficeDocumentAttachFile!!.visibility = View.GONE
        } else {
            holder.tvItemOfficeDocumentAttachFile?.text = "ບໍ່ມີ"
            holder.tvItemOfficeDocumentAttachFile!!.visibility = View.VISIBLE
            holder.ivItemOfficeDocumentAttachFile!!.visibility = View.GONE
        }
    }

    override fun getItemCount() = title.size

}
