/*
 * Mutable holder for a user's name, surname and phone as strings.
 */
package com.nordatec.mpt.laokyc.model

class ModelUserInfoDetail {

    var name: String = ""
    var surname: String = ""
    var phone: String = ""
}
