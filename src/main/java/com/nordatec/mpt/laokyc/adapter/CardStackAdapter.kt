/*
 * Supplies the six cards of a card stack shown in MainActivity and picks a dedicated layout for
 * each position. The stack size comes from the length of bgColorIds, so createView must handle
 * every index below that length. When the reverse-click preference is on, getAnimatorForView
 * computes each card's target Y itself; otherwise it uses the library's default animator.
 */
package com.nordatec.mpt.laokyc.adapter

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import com.nordatec.mpt.laokyc.MainActivity
import com.nordatec.mpt.laokyc.R
import com.nordatec.mpt.laokyc.util.PrefsUtil

class CardStackAdapter(activity: MainActivity) : com.mutualmobile.cardstack.CardStackAdapter(activity) {
    private val mContext: Context = activity
    private val mInflater: LayoutInflater = LayoutInflater.from(mContext)
    /**
     * There is one entry per card, and getCount returns this length. Adding a card therefore means
     * adding a color here and a layout branch in createView.
     */
    private var bgColorIds = intArrayOf(
        R.color.card2_bg,
        R.color.card2_bg,
        R.color.card3_bg,
        R.color.card4_bg,
        R.color.card5_bg,
        R.color.card11_bg
    )

    override fun getCount(): Int {
        return bgColorIds.size
    }

    override fun createView(position: Int, container: ViewGroup): View {
        var view: CardView = mInflater.inflate(R.layout.card, container, false) as CardView
        view.setCardBackgroundColor(ContextCompat.getColor(mContext, bgColorIds[position]))
        // Positions 0 to 5 each select their own layout. Any other index keeps the generic card
        // inflated above.
        if (position == 0) {
            view = mInflater.inflate(R.layout.card_simreg, container, false) as CardView
        } else if (position == 1) {
            view = mInflater.inflate(R.layout.card_employee, container, false) as CardView
        } else if (position == 2) {
            view = mInflater.inflate(R.layout.card_passport, container, false) as CardView
        } else if (position == 3) {
            view = mInflater.inflate(R.layout.card_id, container, false) as CardView
        } else if (position == 4) {
            view = mInflater.inflate(R.layout.card_family, container, false) as CardView
        } else if (position == 5) {
            view = mInflater.inflate(R.layout.card_driver, container, false) as CardView
        }
        return view
    }

    override fun getAnimatorForView(
        view: View,
        currentCardPosition: Int,
        selectedCardPosition: Int
    ): Animator {
        return if (PrefsUtil.isReverseClickAnimationEnabled) {
            // Cards after the selected one move to their final Y. For example, with card 1
            // selected, card 3 animates to scrollOffset + getCardFinalY(3).
            if (currentCardPosition > selectedCardPosition) {
                ObjectAnimator.ofFloat(
                    view,
                    View.Y,
                    view.y,
                    (scrollOffset + getCardFinalY(currentCardPosition)).toFloat()
                )
            } else {
                // The selected card and the cards before it line up from card 0's original Y,
                // spaced by cardGapBottom. For example, card 2 targets scrollOffset +
                // getCardOriginalY(0) + 2 * cardGapBottom.
                ObjectAnimator.ofFloat(
                    view,
                    View.Y,
                    view.y,
                    (scrollOffset + getCardOriginalY(0) + currentCardPosition * cardGapBottom).toFloat()
                )
            }
        } else {
            super.getAnimatorForView(
                view,
                currentCardPosition,
                selectedCardPosition
            )
        }
    }
}
