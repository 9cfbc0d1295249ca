/*
 * Mutable holder for an info lookup result; status defaults to false, code to zero and the strings
 * to empty.
 */
package com.nordatec.mpt.laokyc.model

class ModelGetInfo {
    var fullname: String = ""
    var status: Boolean = false
    var code: Int = 0
    var message: String = ""
    var photo: String = ""
}
