/*
 * Caches the views of an office-document row for ListDocumentAdapter, looking each one up by id
 * when the holder is created.
 */
package com.nordatec.mpt.laokyc.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.nordatec.mpt.laokyc.R

class DocumentViewHolder(
    view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Every field is nullable because findViewById returns null when the id is absent from the
     * inflated layout. Callers must use ?. or !! on each field.
     */
    val tvItemOfficeDocumentTitle: TextView? = view.findViewById(
        R.id.tvItemOfficeDocumentTitle)
    val tvItemOfficeDocumentDateTime: TextView? = view.findViewById(
        R.id.tvItemOfficeDocumentDateTime)
    val tvItemOfficeDocumentSNo: TextView? = view.findViewById(
        R.id.tvItemOfficeDocumentSNo)
    val tvItemOfficeDocumentPublisher: TextView? = view.findViewById(
        R.id.tvItemOfficeDocumentPublisher)
    val tvItemOfficeDocumentPriority: TextView? = view.findViewById(
        R.id.tvItemOfficeDocumentPriority)
    val ivItemOfficeDocumentAttachFile: ImageView? = view.findViewById(
        R.id.ivItemOfficeDocumentAttachFile)
    val tvItemOfficeDocumentAttachFile: TextView? = view.findViewById(
        R.id.tvItemOfficeDocumentAttachFile)
}
