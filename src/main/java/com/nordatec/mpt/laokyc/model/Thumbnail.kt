/*
 * Gson-mapped holder of a nullable AttachmentX and a nullable uri string.
 */
package com.nordatec.mpt.laokyc.model

import com.google.gson.annotations.SerializedName

data class Thumbnail(
    @SerializedName("attachment")
    val attachment: AttachmentX?,
    @SerializedName("uri")
    val uri: String?
)
