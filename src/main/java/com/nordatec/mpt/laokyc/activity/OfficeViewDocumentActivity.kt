/*
 * Shows the office document viewer layout and adds no behaviour beyond inflating it.
 */
package com.nordatec.mpt.laokyc.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.nordatec.mpt.laokyc.R

class OfficeViewDocumentActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_office_view_document)
    }
}
