/*
 * Mutable holder whose nullable fields start from non-null constructor arguments; not a data
 * class, so it has no generated equals or copy.
 */
package com.nordatec.mpt.laokyc.model

class TransactionModel(title:String , des:String,
                       image:Int,
                       date:String) {
    var title: String? = title
    var des: String? = des
    var image: Int? = image
    var date: String? = date
}
