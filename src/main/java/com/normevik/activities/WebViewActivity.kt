package com.normevik.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.normevik.R
import com.normevik.usecases.GetConfigurationUseCase
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

/**
 * Shows the web page whose address comes in the "url" extra (sign-up and password recovery pages;
 * without an address, as Settings' REGISTER item opens it, the sign-up page that the stored configuration names);
 * links open inside the same view.
 */
class WebViewActivity : AppCompatActivity() {

    private val getConfigurationUseCase: GetConfigurationUseCase by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
        val webView = findViewById<WebView>(R.id.web_view)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = WebViewClient()
        val url = intent.getStringExtra("url")
        if (url != null) webView.loadUrl(url)
        else lifecycleScope.launch {
            getConfigurationUseCase(Unit, { it.firstOrNull()?.let { configuration -> webView.loadUrl(configuration.registerUri) } })
        }
    }

    companion object {
        fun getIntent(context: Context): Intent = Intent(context, WebViewActivity::class.java)
    }
}
