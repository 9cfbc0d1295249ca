/*
 * Wraps a user info response code, message and one ModelUserInfoDetail.
 */
package com.nordatec.mpt.laokyc.model

class ModelUserInfo {
    var code: String = ""
    var message: String = ""
    lateinit var data: ModelUserInfoDetail
}
