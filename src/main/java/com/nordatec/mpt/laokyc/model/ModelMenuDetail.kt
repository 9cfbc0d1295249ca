/*
 * Mutable holder for one menu entry, with an Int seq and string fields.
 */
package com.nordatec.mpt.laokyc.model

class ModelMenuDetail {

    var seq: Int = 0
    var menu: String = ""
    var status: String = ""
    var icon: String = ""
    var link: String = ""
}
