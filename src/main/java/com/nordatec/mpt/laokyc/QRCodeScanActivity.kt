/*
 * A QR scanning screen built on the ZXing embedded CaptureActivity. initializeContent inflates a
 * custom layout, reads the stored access token from the "Login" preferences, and wires a back
 * button that closes the screen. It returns the layout's scanner view for CaptureActivity to
 * drive.
 */
package com.nordatec.mpt.laokyc

import android.content.Context
import android.widget.RelativeLayout
import com.journeyapps.barcodescanner.CaptureActivity
import com.journeyapps.barcodescanner.DecoratedBarcodeView

class QRCodeScanActivity : CaptureActivity() {

    var _AccessToken: String? = null

    var btnQRCodeBack: RelativeLayout? = null

    override fun initializeContent(): DecoratedBarcodeView {
        setContentView(R.layout.activity_qr_code_scan)

        // Get access_token
        val prefs = getSharedPreferences("Login", Context.MODE_PRIVATE)
        // Falls back to "" when no token has been saved.
        _AccessToken = prefs.getString("access_token", "")

        btnQRCodeBack = findViewById<RelativeLayout>(R.id.btnQRCodeBack)

        btnQRCodeBack!!.setOnClickListener {
            finish()
        }
        return findViewById(R.id.zxing_barcode_scanner) as DecoratedBarcodeView
    }

}
