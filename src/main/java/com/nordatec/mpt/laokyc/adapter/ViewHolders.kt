/*
 * Keeps the text view of one word row, which WordsAdapter creates and fills.
 */
package com.nordatec.mpt.laokyc.adapter

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.nordatec.mpt.laokyc.R

class ViewHolders (view: View) : RecyclerView.ViewHolder(view) {
    val tvItemSecretWord = view.findViewById<TextView>(R.id.tvItemSecretWord)
}
