package com.nordatec.mpt.laokyc

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.nordatec.mpt.laokyc.adapter.CardStackAdapter

import kotlinx.android.synthetic.main.activity_main.*

/**
 * The card wallet: the stack built by CardStackAdapter. A tapped card opens its menu in
 * LaokycCardMenuActivity.
 */
class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        btnMainBack.setOnClickListener { finish() }
        cardStackMain.setAdapter(CardStackAdapter(this))
        cardStackMain.onCardSelected = { position ->
            // Positions as CardStackAdapter builds them. The passport (2) and family (4) cards have
            // no menu, so they open nothing.
            val type = when (position) {
                0 -> "Simreg"
                1 -> "NSSF"
                3 -> "CardID"
                5 -> "DRIVING"
                else -> null
            }
            if (type != null) {
                val intent = Intent(this, LaokycCardMenuActivity::class.java)
                intent.putExtra("Type", type)
                startActivity(intent)
            }
        }
    }
}
