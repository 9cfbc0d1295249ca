/*
 * Mutable name paired with an optional integer picture.
 */
package com.nordatec.mpt.laokyc.model

data class ListModel(
    var name: String,
    var picture: Int?,
) {
    /**
     * No-argument constructor gives an empty name and a null picture.
     */
    constructor() : this("", null)
}
