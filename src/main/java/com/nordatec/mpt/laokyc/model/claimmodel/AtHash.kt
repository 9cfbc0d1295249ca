/*
 * Holds a single nullable string under the JSON key value; it stays null if the key is absent.
 */
package com.nordatec.mpt.laokyc.model.claimmodel

import com.google.gson.annotations.SerializedName

data class AtHash(
    @SerializedName("value")
    val value: String?
)
