/*
 * Mutable holder for token response fields; property names keep snake_case, and expires_in
 * defaults to zero.
 */
package com.nordatec.mpt.laokyc.model

class ModelGetToken {

    var access_token: String = ""
    var token_type: String = ""
    var expires_in: Int = 0
    var scope: String = ""
}
