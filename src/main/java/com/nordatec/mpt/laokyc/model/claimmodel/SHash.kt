/*
 * Gson model holding one nullable string read from a "value" field.
 */
package com.nordatec.mpt.laokyc.model.claimmodel

import com.google.gson.annotations.SerializedName

data class SHash(
    @SerializedName("value")
    val value: String?
)
