/*
 * Gson wrapper holding a nullable list of strings under the JSON key value.
 */
package com.nordatec.mpt.laokyc.model.claimmodel

import com.google.gson.annotations.SerializedName

data class Amr(
    @SerializedName("value")
    val value: List<String>?
)
