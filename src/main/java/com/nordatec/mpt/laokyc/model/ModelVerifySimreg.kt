/*
 * Mutable holder for verification result fields, all strings defaulting to empty.
 */
package com.nordatec.mpt.laokyc.model

class ModelVerifySimreg {

    var code: String = ""
    var status: String = ""
    var fullname: String = ""
    var photo: String = ""
    var message: String = ""
}
