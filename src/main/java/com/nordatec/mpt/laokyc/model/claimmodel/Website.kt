/*
 * Wraps one nullable string that Gson reads from the "value" key.
 */
package com.nordatec.mpt.laokyc.model.claimmodel

import com.google.gson.annotations.SerializedName

data class Website(
    @SerializedName("value")
    val value: String?
)
