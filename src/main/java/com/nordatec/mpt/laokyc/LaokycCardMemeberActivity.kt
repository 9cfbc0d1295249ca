package com.nordatec.mpt.laokyc

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import kotlinx.android.synthetic.main.activity_laokyc_card_memeber.*

/**
 * Shows the card ("Type" extra) and the menu item ("position" extra, counted from 1 on screen)
 * that LaokycCardMenuActivity opened it for.
 */
class LaokycCardMemeberActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_laokyc_card_memeber)
        tvLaokycCardMemeberType.text = "ບັດ : " + intent.getStringExtra("Type")
        tvLaokycCardMemeberItem.text = "ລາຍການ : " + (intent.getIntExtra("position", 0) + 1)
        btnLaokycCardMemeberBack.setOnClickListener { finish() }
    }
}
