package com.bravalia.official.tiktokstarindia

import android.os.Bundle
import android.view.View
import android.webkit.WebView

import androidx.appcompat.app.AppCompatActivity

import com.bravalia.official.tiktokstarindia.data.ApiClient

/**
 * Shows the privacy policy page in a WebView. The spinner stays until PrivacyPolicyWebViewClient
 * hears that the page has finished.
 */
class PrivacyPolicyActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy_policy)
        val webView = findViewById<WebView>(R.id.webViewPrivacy)
        webView.webViewClient = PrivacyPolicyWebViewClient(this)
        webView.loadUrl(ApiClient.holder.instance.privacyPolicyUrl)
    }

    /** The views PrivacyPolicyWebViewClient reads; the view hierarchy does the looking up. */
    fun findCachedView(i: Int): View? = findViewById(i)
}
