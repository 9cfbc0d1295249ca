/*
 * Shows Card models in a RecyclerView, inflating card_item_list rows into CardViewHolder. Each
 * bind uses Picasso to load the thumbnail into the circular image and the background into the row
 * image. The card-type label is set only after the background load reports success.
 */
package com.nordatec.mpt.laokyc.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.nordatec.mpt.laokyc.R
import com.nordatec.mpt.laokyc.model.Card
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

class CardAdapter(val data: List<Card>, val context: Context) : RecyclerView.Adapter<CardViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder {
        val view = LayoutInflater.from(this.context).inflate(R.layout.card_item_list, parent, false)
        return CardViewHolder(view)
    }

    override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
        val picasso = Picasso.get()
        // The !! asserts that thumbnail and background are non-null, so a card missing either one
        // throws when its row is bound.
        picasso.load(data[position].thumbnail!!.uri).into(holder.ivInfoCard)
        picasso.load(data[position].background!!.uri).placeholder(R.drawable.bg_loading_image).into(holder.llInfoCardBackground, object : Callback {
            override fun onSuccess() {
                holder.tvLabelInfoCardType.text = data[position].cardType
            }

            override fun onError(e: Exception) {

            }
        })
    }

    override fun getItemCount() = data.size

}
