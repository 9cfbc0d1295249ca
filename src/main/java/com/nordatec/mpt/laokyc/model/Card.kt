/*
 * Gson-mapped card entry with id and cardType strings, integer priority and status, and nested
 * Background and Thumbnail objects, any of which may be null.
 */
package com.nordatec.mpt.laokyc.model

import com.google.gson.annotations.SerializedName

data class Card(
    @SerializedName("background")
    val background: Background?,
    @SerializedName("cardType")
    val cardType: String?,
    @SerializedName("id")
    val id: String?,
    @SerializedName("priority")
    val priority: Int?,
    @SerializedName("status")
    val status: Int?,
    @SerializedName("thumbnail")
    val thumbnail: Thumbnail?
)
