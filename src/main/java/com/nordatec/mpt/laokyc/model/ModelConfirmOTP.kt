/*
 * Holds code and message strings plus a ModelVerifySimreg payload.
 */
package com.nordatec.mpt.laokyc.model

class ModelConfirmOTP {
    var code: String = ""
    var message: String = ""
    /**
     * Reading data before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var data: ModelVerifySimreg
}
