/*
 * Mutable holder for an OTP request result; otp is an Int that defaults to zero.
 */
package com.nordatec.mpt.laokyc.model

class ModelRequestOTP {

    var code: String = ""
    var message: String = ""
    var otp: Int = 0
}
