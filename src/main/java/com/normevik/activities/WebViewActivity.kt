package com.normevik.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.normevik.R

/**
 * Shows the web page whose address comes in the "url" extra (sign-up and password recovery pages;
 * without an address, as Settings' REGISTER item opens it, the sign-up page); links open inside the same view.
 */
class WebViewActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
        val webView = findViewById<WebView>(R.id.web_view)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = WebViewClient()
        webView.loadUrl(intent.getStringExtra("url") ?: "https://portal.example/registro")
    }

    companion object {
        fun getIntent(context: Context): Intent = Intent(context, WebViewActivity::class.java)
    }
}
