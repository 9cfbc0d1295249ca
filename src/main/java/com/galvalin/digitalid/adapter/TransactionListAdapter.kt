package com.galvalin.digitalid.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.nordatec.mpt.laokyc.R
import com.nordatec.mpt.laokyc.model.TransactionModel
import com.squareup.picasso.Picasso

class TransactionListAdapter (val array_menu:ArrayList<TransactionModel>, val context: Context ) :RecyclerView.Adapter<ViewHolderBrochure>()
{
    override fun onBindViewHolder(h: ViewHolderBrochure , position: Int)
    {
        val title = array_menu[position].title
        val des=array_menu[position].des
        val image=array_menu[position].image
        val date=array_menu[position].date

        // Skips loading when the model has no image, and then cancels a recycled row's pending
        // load and clears its image.
        if(image != null){
            Picasso.get().load(image).into(h.iv_tansaction_main)
        }else{
            h.iv_tansaction_main?.let { Picasso.get().cancelRequest(it) }
            h.iv_tansaction_main?.setImageDrawable(null)
        }


        h.tv_tansaction_title?.setText( "ຢັ້ງຢືນ : "+title )
        h.tv_tansaction_sub_title?.setText( "ສະຖານະ : "+des)
        h.tv_tansaction_date?.setText( date )

        // des must be non-null here or this throws. Only an exact "Success" gets the green tint,
        // any status containing "Failure" gets the red one, and other statuses the layout's text
        // color, as the date line has it.
        if(des!!.equals("Success")){
            h.tv_tansaction_sub_title?.setTextColor(Color.parseColor("#6abfb1"))
        }else if(des.contains("Failure")){
            h.tv_tansaction_sub_title?.setTextColor(Color.parseColor("#E57373"))
        }else{
            h.tv_tansaction_sub_title?.setTextColor(h.tv_tansaction_date!!.textColors)
        }

    }

    override fun getItemCount(): Int  = array_menu.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderBrochure
    {
        // attachToRoot is false because RecyclerView attaches the view itself.
        val inflatedView =  LayoutInflater.from( this.context ).inflate(
                R.layout.card_transaction_item, parent,false)
        return ViewHolderBrochure( inflatedView )
    }
}
