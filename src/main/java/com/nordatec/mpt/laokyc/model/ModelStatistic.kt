/*
 * Mutable holder for case counts kept as strings; confirmcase is inferred as String from its
 * initializer.
 */
package com.nordatec.mpt.laokyc.model

class ModelStatistic {

    var code: String = ""
    var suspectcase: String = ""
    var confirmcase=""
    var deadcase: String = ""
    var recovercase: String = ""
}
