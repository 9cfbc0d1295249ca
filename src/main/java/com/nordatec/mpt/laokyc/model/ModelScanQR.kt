/*
 * Immutable Gson-mapped scan result; every field is nullable, so absent JSON keys arrive as null.
 */
package com.nordatec.mpt.laokyc.model

import com.google.gson.annotations.SerializedName

data class ModelScanQR(
    @SerializedName("code")
    val code: String?,
    @SerializedName("info")
    val info: Info?,
    @SerializedName("isSuccess")
    val isSuccess: Boolean?,
    @SerializedName("message")
    val message: Any?,
    @SerializedName("color")
    val color: String?
)
