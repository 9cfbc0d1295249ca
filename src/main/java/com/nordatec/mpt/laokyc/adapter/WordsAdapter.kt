/*
 * Shows a list of strings as numbered rows, inflating view_holder_word into a ViewHolders for each
 * row and writing the string at that position.
 */
package com.nordatec.mpt.laokyc.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.nordatec.mpt.laokyc.R

class WordsAdapter(
    val title: ArrayList<String>,
    val context: Context
) : RecyclerView.Adapter<ViewHolders>() {

    override fun getItemCount() = title.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolders {
        return ViewHolders(LayoutInflater.from(context).inflate(R.layout.view_holder_word,parent,false))
    }

    override fun onBindViewHolder(holder: ViewHolders, position: Int) {
        // Numbering starts at one, so position 0 holding "apple" shows "1. apple".
        holder.tvItemSecretWord?.text = "${position + 1}. ${title[position]}"
    }
}
