// Stand-in for the card stack library's CardStackAdapter (not served here): makes the cards of a
// CardStackLayout, gives their places in the stack (card i starts at getCardOriginalY(i)) and the
// animator each card runs when one is tapped.
package com.mutualmobile.cardstack

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import android.view.ViewGroup

abstract class CardStackAdapter(context: Context) {
    internal var stack: CardStackLayout? = null
    private val density = context.resources.displayMetrics.density
    private val cardGap = (64 * density).toInt()
    val cardGapBottom: Int = (12 * density).toInt()
    val scrollOffset: Int
        get() = stack?.scrollY ?: 0

    abstract fun getCount(): Int

    abstract fun createView(position: Int, container: ViewGroup): View

    fun getCardOriginalY(position: Int): Int = position * cardGap

    /** The place a card takes in the pile at the bottom of the layout. */
    fun getCardFinalY(position: Int): Int = (stack?.height ?: 0) - (getCount() - position) * cardGapBottom

    /** By default the tapped card moves to the top and every other card back to its own place. */
    open fun getAnimatorForView(view: View, currentCardPosition: Int, selectedCardPosition: Int): Animator {
        val y = if (currentCardPosition == selectedCardPosition) getCardOriginalY(0) else getCardOriginalY(currentCardPosition)
        return ObjectAnimator.ofFloat(view, View.Y, view.y, (scrollOffset + y).toFloat())
    }
}
