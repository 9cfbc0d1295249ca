/*
 * Mutable holder for a generated QR code string and its lifetime, which defaults to zero.
 */
package com.nordatec.mpt.laokyc.model

class ModelGenQR {

    var qrcode: String = ""
    var lifetime: Int = 0
}
