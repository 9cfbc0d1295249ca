/*
 * Loads the image URL from the "link" extra into a zoomable TouchImageView with Picasso, and gives
 * it a close button that finishes the activity and returns to the screen below.
 */
package com.nordatec.mpt.laokyc

import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import com.nordatec.mpt.laokyc.imagetouch.TouchImageView
import com.squareup.picasso.Picasso

class CovidFullScreenActivity : AppCompatActivity() {

    var _link: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_covid_full_screen)

        _link = intent.getStringExtra("link")
        Picasso.get().load(_link)
            .into(findViewById(R.id.imgFullScreenDisplay) as TouchImageView)

        findViewById<Button>(R.id.btnFullScreenClose).setOnClickListener { finish() }

    }
}
