/*
 * Wraps a menu response code, message and a list of ModelMenuDetail entries.
 */
package com.nordatec.mpt.laokyc.model

import java.util.ArrayList

class ModelMenu {

    var code: String = ""
    var message: String = ""
    /**
     * Reading data before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var data: ArrayList<ModelMenuDetail>
}
