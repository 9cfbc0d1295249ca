/*
 * Mutable holder for one history row; Image is an Int and the other fields are strings.
 */
package com.nordatec.mpt.laokyc.model

class ModelHistory {

    var Image: Int = 0
    var Title: String = ""
    var Time: String = ""
    var Desc: String = ""
}
