/*
 * Wraps a single non-null data string for a QR generation response.
 */
package com.nordatec.mpt.laokyc.model

data class ResponseGenQRData(
    val data: String
)
