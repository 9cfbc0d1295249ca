/*
 * Lists news-feed entries as cards showing a title, a modification time, a source and an image the
 * server renders from the entry's id. Each bind reads one ModelFeedNewsDetail, then either starts
 * a Picasso request or clears the image, and then fills the three text views.
 */
package com.nordatec.mpt.laokyc.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.nordatec.mpt.laokyc.R
import com.nordatec.mpt.laokyc.model.ModelFeedNewsDetail
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso

import java.util.ArrayList

class ReceiveListAdapter(val  array_menus: ArrayList<ModelFeedNewsDetail> , val context: Context ) : RecyclerView.Adapter<ViewHolderFeedNews>() {

    override fun onBindViewHolder(holder: ViewHolderFeedNews, position: Int) {
        val title = array_menus!!.get(position).title
        val author = array_menus.get(position).author
        val id = array_menus.get(position).id
        val date_time = array_menus.get(position).modified
        // Rows with a null id get no image request; a recycled row's pending load is cancelled and
        // its image cleared.
        if(id != null){
            // The URL is the fixed render path plus the id and a trailing question mark, so id 42
            // gives a path ending in NewsFeed/42?; the memory cache is skipped, so a new render
            // under the same id is not served from it, and the image is scaled to 200 by 200.
            Picasso.get().load("https://gateway.example/api/render/NewsFeed/" +  id + "?").memoryPolicy(MemoryPolicy.NO_CACHE).resize(200, 200).into(holder.ivItemNewsImage)
        }else{
            Picasso.get().cancelRequest(holder.ivItemNewsImage)
            holder.ivItemNewsImage?.setImageDrawable(null)
        }
        holder.tvItemNewsTitle?.setText(title)
        // The date and the source are prefixed with fixed escaped labels; through string
        // interpolation, a null modified or author value shows up as the text null.
        holder.tvItemNewsDateTime?.setText("\u0ead\u0eb1\u0e9a\u0ec0\u0e94\u0eb1\u0e94: $date_time")
        holder.tvItemNewsAuthor?.setText("\u0ec1\u0eab\u0ebc\u0ec8\u0e87\u0e82\u0ec8\u0eb2\u0ea7: $author")
    }

    override fun getItemCount(): Int {
        return array_menus!!.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderFeedNews {
        val v = LayoutInflater.from(context).inflate(R.layout.card_feed_news_item, parent,false)
        return ViewHolderFeedNews(v)
    }
}
