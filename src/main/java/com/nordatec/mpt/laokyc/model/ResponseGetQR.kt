/*
 * Immutable value holder for three required non-null strings: client, chanel and version.
 */
package com.nordatec.mpt.laokyc.model

data class ResponseGetQR(
    val client: String,
    val chanel: String,
    val version: String
)
