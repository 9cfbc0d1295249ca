/*
 * Holds a nullable Int read from the JSON key value; an absent key leaves it null.
 */
package com.nordatec.mpt.laokyc.model.claimmodel

import com.google.gson.annotations.SerializedName

data class AuthTime(
    @SerializedName("value")
    val value: Int?
)
