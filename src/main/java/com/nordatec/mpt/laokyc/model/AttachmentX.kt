/*
 * Gson-mapped bucket and filename strings, each left null when its JSON key is absent.
 */
package com.nordatec.mpt.laokyc.model

import com.google.gson.annotations.SerializedName

data class AttachmentX(
    @SerializedName("bucket")
    val bucket: String?,
    @SerializedName("filename")
    val filename: String?
)
