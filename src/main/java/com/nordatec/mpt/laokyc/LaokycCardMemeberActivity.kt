package com.nordatec.mpt.laokyc

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import kotlinx.android.synthetic.main.activity_laokyc_card_memeber.*

/** The member screen that LaokycCardMenuActivity opens: its title and a back button. */
class LaokycCardMemeberActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_laokyc_card_memeber)
        btnLaokycCardMemeberBack.setOnClickListener { finish() }
    }
}
