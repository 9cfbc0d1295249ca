/*
 * Mutable holder for an OTP response code and message, both empty by default.
 */
package com.nordatec.mpt.laokyc.model

class ModelGetOTP {

    var code: String = ""
    var message: String = ""
}
