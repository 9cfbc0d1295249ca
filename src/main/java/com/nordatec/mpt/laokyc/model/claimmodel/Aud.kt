/*
 * Same shape as Account: one nullable string bound to the JSON key value.
 */
package com.nordatec.mpt.laokyc.model.claimmodel

import com.google.gson.annotations.SerializedName

data class Aud(
    @SerializedName("value")
    val value: String?
)
