/*
 * Gson maps the JSON "value" field into this nullable string.
 */
package com.nordatec.mpt.laokyc.model.claimmodel

import com.google.gson.annotations.SerializedName

data class Sub(
    @SerializedName("value")
    val value: String?
)
