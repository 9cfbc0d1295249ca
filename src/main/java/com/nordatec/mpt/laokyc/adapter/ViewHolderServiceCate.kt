/*
 * Keeps the image and title views of one service category row, looked up once from the inflated
 * item view.
 */
package com.nordatec.mpt.laokyc.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.nordatec.mpt.laokyc.R

class ViewHolderServiceCate (view: View) : RecyclerView.ViewHolder(view) {
    val iv_service_cate_main = view.findViewById<ImageView>(R.id.iv_service_cate_main)
    val tv_service_cate_title = view.findViewById<TextView>(R.id.tv_service_cate_title)
}
