package com.nordatec.mpt.laokyc.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.nordatec.mpt.laokyc.R
import com.nordatec.mpt.laokyc.model.ServiceCateModel
import com.squareup.picasso.Picasso

import java.util.ArrayList

class ServiceCateListAdapter( val array_menu: ArrayList<ServiceCateModel> , val context: FragmentActivity? ) : RecyclerView.Adapter<ViewHolderServiceCate>() {

    override fun onBindViewHolder(holder: ViewHolderServiceCate, position: Int) {

        val title = array_menu.get(position).title
        val image = array_menu.get(position).image

        // Only a non-null image is requested, and it is loaded at its own size, with no resize; a
        // null one cancels a recycled row's pending load and clears its icon.
        if(image != null){
            Picasso.get().load(image).into(holder.iv_service_cate_main)
        }else{
            Picasso.get().cancelRequest(holder.iv_service_cate_main)
            holder.iv_service_cate_main?.setImageDrawable(null)
        }
        // A null title clears the text of a recycled row.
        holder.tv_service_cate_title?.setText(title)

    }

    override fun getItemCount(): Int {
        return array_menu!!.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderServiceCate {
        val v = LayoutInflater.from(context).inflate(R.layout.card_service_cate_item, parent,false)
        return ViewHolderServiceCate(v)
    }
}
