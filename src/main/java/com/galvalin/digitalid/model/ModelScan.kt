/*
 * Holds mutable lat and lng floats plus title and id strings.
 */
package com.galvalin.digitalid.model

class ModelScan {
    var lat : Float = 0f
    var lng : Float = 0f
    var title : String = ""
    var id : String = ""
}
