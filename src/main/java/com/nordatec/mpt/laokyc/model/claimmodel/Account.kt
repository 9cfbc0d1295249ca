/*
 * Gson wrapper holding one nullable string read from the JSON key value.
 */
package com.nordatec.mpt.laokyc.model.claimmodel

import com.google.gson.annotations.SerializedName

data class Account(
    @SerializedName("value")
    val value: String?
)
