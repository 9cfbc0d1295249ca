/*
 * A code and message pair, 0 and empty until set.
 */
package com.nordatec.mpt.laokyc.model

class ModelRegisterAccount {

    var code: Int = 0
    var message: String = ""
}
