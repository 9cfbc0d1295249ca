/*
 * Mutable holder for a symptom id and name, both empty by default.
 */
package com.nordatec.mpt.laokyc.model

class ModelSymptomQuery {

    var id: String = ""
    var name: String = ""
}
