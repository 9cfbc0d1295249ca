/*
 * Looks up a card's image view and three text views once per row view, so the adapter can fill
 * them without repeating the lookups.
 */
package com.galvalin.digitalid.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.nordatec.mpt.laokyc.R

class ViewHolderBrochure(view : View) : RecyclerView.ViewHolder(view)
{
    val iv_tansaction_main: ImageView?
    val tv_tansaction_title : TextView?
    val tv_tansaction_sub_title:TextView?
    val tv_tansaction_date:TextView?

    init
    {
        // Each field is null when the layout lacks that id, because findViewById returns null.
        this.iv_tansaction_main = view.findViewById(R.id.iv_tansaction_main)
        this.tv_tansaction_title = view.findViewById(R.id.tv_tansaction_title)
        this.tv_tansaction_sub_title = view.findViewById(R.id.tv_tansaction_sub_title)
        this.tv_tansaction_date= view.findViewById(R.id.tv_tansaction_date)
    }
}
