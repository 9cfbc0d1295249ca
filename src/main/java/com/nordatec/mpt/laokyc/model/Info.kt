/*
 * Gson-mapped record of name, surname, gender, cardID, serial and issued strings, several
 * identifiers, an integer reviewStatus, and lists of Attachment and Tag objects.
 */
package com.nordatec.mpt.laokyc.model

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so callers must null-check the attachments and tags lists before
 * iterating them.
 */
data class Info(
    @SerializedName("attachments")
    val attachments: List<Attachment>?,
    @SerializedName("cardID")
    val cardID: String?,
    @SerializedName("gender")
    val gender: String?,
    @SerializedName("id")
    val id: String?,
    @SerializedName("issued")
    val issued: String?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("profileID")
    val profileID: String?,
    @SerializedName("reviewStatus")
    val reviewStatus: Int?,
    @SerializedName("serial")
    val serial: String?,
    @SerializedName("surname")
    val surname: String?,
    @SerializedName("tags")
    val tags: List<Tag>?,
    @SerializedName("userID")
    val userID: String?
)
