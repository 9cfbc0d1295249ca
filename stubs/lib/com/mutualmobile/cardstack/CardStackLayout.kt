// Stand-in for the card stack library's layout view (not served here): a FrameLayout stacking the
// adapter's cards, card i at the adapter's getCardOriginalY(i). A tap on a card raises it, plays
// the adapter's getAnimatorForView for every card together, then calls onCardSelected(position).
package com.mutualmobile.cardstack

import android.animation.AnimatorSet
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

class CardStackLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    var onCardSelected: ((position: Int) -> Unit)? = null
    private val cards = ArrayList<View>()

    fun setAdapter(adapter: CardStackAdapter) {
        removeAllViews()
        cards.clear()
        adapter.stack = this
        for (i in 0 until adapter.getCount()) {
            val card = adapter.createView(i, this)
            val params = card.layoutParams as? LayoutParams ?: LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            params.topMargin = adapter.getCardOriginalY(i)
            card.setOnClickListener { select(adapter, i) }
            addView(card, params)
            cards.add(card)
        }
    }

    private fun select(adapter: CardStackAdapter, position: Int) {
        val raised = 8 * resources.displayMetrics.density
        val set = AnimatorSet()
        set.playTogether(cards.mapIndexed { i, card ->
            card.translationZ = if (i == position) raised else 0f
            adapter.getAnimatorForView(card, i, position)
        })
        set.start()
        onCardSelected?.invoke(position)
    }
}
