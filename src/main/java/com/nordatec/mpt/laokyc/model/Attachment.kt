/*
 * Gson-mapped pair of an optional AttachmentX file reference and an optional URI string.
 */
package com.nordatec.mpt.laokyc.model

import com.google.gson.annotations.SerializedName

data class Attachment(
    @SerializedName("attachment")
    val attachment: AttachmentX?,
    @SerializedName("uri")
    val uri: String?
)
