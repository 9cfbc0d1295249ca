/*
 * Same shape as Attachment: a Gson-mapped AttachmentX reference plus an optional URI string.
 */
package com.nordatec.mpt.laokyc.model

import com.google.gson.annotations.SerializedName

data class Background(
    @SerializedName("attachment")
    val attachment: AttachmentX?,
    @SerializedName("uri")
    val uri: String?
)
