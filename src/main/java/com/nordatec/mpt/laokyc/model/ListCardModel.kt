/*
 * Gson-mapped wrapper of a Card list plus code, message and a nullable isSuccess flag, which reads
 * null rather than false when absent.
 */
package com.nordatec.mpt.laokyc.model

import com.google.gson.annotations.SerializedName

data class ListCardModel(
    @SerializedName("cards")
    val cards: List<Card>?,
    @SerializedName("code")
    val code: String?,
    @SerializedName("isSuccess")
    val isSuccess: Boolean?,
    @SerializedName("message")
    val message: String?
)
