/*
 * Carries a single nullable string that Gson fills from "value".
 */
package com.nordatec.mpt.laokyc.model.claimmodel

import com.google.gson.annotations.SerializedName

data class Sid(
    @SerializedName("value")
    val value: String?
)
