/*
 * Shows a notification screen whose picture, title, body, button label, action and link all come
 * from Intent string extras that onCreate reads once before init binds them to views. The
 * "click_action" value decides the button: "update" opens this app's store page, "news" hides the
 * body and opens WebViewJavaActivity with the title and link, and any other value, including a
 * missing extra, hides the button. Back, Up and the back arrow image all finish the activity.
 */
package com.nordatec.mpt.laokyc

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso

class CovidNotificationActivity : LocalizationActivity(),View.OnClickListener {
    private var _body: String? = null
    private var _title: String? = null
    private var _click_action: String? = null
    private var _picture_url: String? = null
    private var _link: String? = null
    private var _btn_text: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_covid_notification)
        _body = intent.getStringExtra("body")
        _title = intent.getStringExtra("title")
        _link = intent.getStringExtra("link")
        _click_action = intent.getStringExtra("click_action")
        _picture_url = intent.getStringExtra("picture_url")
        _btn_text = intent.getStringExtra("btn_text")
        // init must run after setContentView and after the fields are filled, because it looks up
        // views and reads these values.
        init()
    }

    private fun init() {
        // NO_CACHE makes Picasso skip its memory cache lookup, so the picture is fetched again
        // each time the screen opens.
        Picasso.get().load(_picture_url)
            .memoryPolicy(MemoryPolicy.NO_CACHE)
            .into(findViewById(R.id.ivCovidNoti) as ImageView)
        (findViewById(R.id.tvCovidNotiTitle) as TextView).setText(_title)
        (findViewById(R.id.tvCovidNotiBody) as TextView).setText(_body)
        (findViewById(R.id.btnCovidNotiSubmit) as Button).text = _btn_text

        if(_click_action == "update"){
            (findViewById(R.id.btnCovidNotiSubmit) as Button).setOnClickListener(View.OnClickListener {
                val appPackageName = this.getPackageName()
                // The market: URI needs a store app to handle it. When none is installed,
                // startActivity throws ActivityNotFoundException and the web store page is opened
                // instead. For a package x.y, both URIs end in details?id=x.y.
                try {
                    startActivity(Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=$appPackageName")))
                } catch (ex: ActivityNotFoundException) {
                    startActivity(Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")))
                }
            })
        }else if(_click_action == "news"){
           (findViewById(R.id.tvCovidNotiBody) as TextView).visibility = View.GONE
            (findViewById(R.id.btnCovidNotiSubmit) as Button).setOnClickListener(View.OnClickListener {
                val intent = Intent(this, WebViewJavaActivity::class.java)
                intent.putExtra("title", _title)
                intent.putExtra("link", _link)
                startActivity(intent)
            })
        }else{
            (findViewById(R.id.btnCovidNotiSubmit) as Button).visibility = View.GONE
        }
        (findViewById(R.id.btnCovidNotiBack) as ImageView).setOnClickListener(View.OnClickListener {
            finish()
        })

    }

    override fun onClick(v: View?) {
        when(v!!.id){
            R.id.btnCovidSignUpBack -> {
                finish()
            }
        }
    }

    /**
     * Finishes directly without calling super, so only this activity closes.
     */
    override fun onBackPressed() {
        finish()
    }
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

}
