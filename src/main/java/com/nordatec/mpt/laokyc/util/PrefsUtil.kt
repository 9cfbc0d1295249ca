package com.nordatec.mpt.laokyc.util

object PrefsUtil {
    /**
     * Read by CardStackAdapter: true restacks the cards with the app's own click animation, false
     * keeps the card stack's default one.
     */
    var isReverseClickAnimationEnabled: Boolean = true
}
