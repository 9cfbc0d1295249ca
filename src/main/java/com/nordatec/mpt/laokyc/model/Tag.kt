/*
 * Gson-mapped pair of nullable strings bound to the JSON keys name and value.
 */
package com.nordatec.mpt.laokyc.model

import com.google.gson.annotations.SerializedName

data class Tag(
    @SerializedName("name")
    val name: String?,
    @SerializedName("value")
    val value: String?
)
