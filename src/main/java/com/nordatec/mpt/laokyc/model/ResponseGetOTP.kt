/*
 * Wraps a single non-null data string for an OTP response.
 */
package com.nordatec.mpt.laokyc.model

data class ResponseGetOTP(
    val data: String
)
