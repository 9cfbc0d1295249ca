package com.nordatec.mpt.laokyc;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the "title" extra and loads the "link" extra in its web view; back closes the screen.
 */
public class WebViewJavaActivity extends AppCompatActivity {

    private WebView webViewJava;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_java);
        ((TextView) findViewById(R.id.tvWebViewJavaTitle)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.btnWebViewJavaBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webViewJava = findViewById(R.id.webViewJava);
        webViewJava.getSettings().setJavaScriptEnabled(true);
        // Pages and the links inside them open here rather than in a browser.
        webViewJava.setWebViewClient(new WebViewClient());
        webViewJava.loadUrl(getIntent().getStringExtra("link"));
    }
}
