/*
 * Like ListModel, but the picture is a non-null string.
 */
package com.nordatec.mpt.laokyc.model

data class ListModelService(
    var name: String,
    var picture: String,
) {
    /**
     * No-argument constructor sets both fields to empty strings.
     */
    constructor() : this("", "")
}
