/*
 * Holds code and message strings plus a list of ModelFeedNewsDetail.
 */
package com.nordatec.mpt.laokyc.model

class ModelFeedNews {
    var code: String = ""
    var message: String = ""
    /**
     * Reading data before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var data: ArrayList<ModelFeedNewsDetail>
}
