package com.bravalia.official.tiktokstarindia;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

public final class PrivacyPolicyWebViewClient extends WebViewClient {

    final PrivacyPolicyActivity activity;

    PrivacyPolicyWebViewClient(PrivacyPolicyActivity privacyPolicyActivity) {
        this.activity = privacyPolicyActivity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        j.x.b.f.b(view, "view");
        j.x.b.f.b(url, "url");
        super.onPageFinished(view, url);
        ProgressBar progressBar = (ProgressBar) this.activity.findCachedView(R.id.progressBarPrivacy);
        if (progressBar != null) {
            // 8 is View.GONE, which hides the spinner once a page has finished loading.
            progressBar.setVisibility(8);
        } else {
            j.x.b.f.a();
            throw null;
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        j.x.b.f.b(view, "view");
        j.x.b.f.b(url, "url");
        // Phone, message and mail links are handed to other apps
        if (j.b0.g_2.c(url, "tel:", false) || j.b0.g_2.c(url, "sms:", false) || j.b0.g_2.c(url, "smsto:", false) || j.b0.g_2.c(url, "mailto:", false) || j.b0.g_2.c(url, "mms:", false) || j.b0.g_2.c(url, "mmsto:", false)) {
            this.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
            return true;
        }
        // Every other link is loaded in this same WebView, and returning true stops the default
        // handling.
        view.loadUrl(url);
        ProgressBar progressBar = (ProgressBar) this.activity.findCachedView(R.id.progressBarPrivacy);
        if (progressBar != null) {
            // 0 is View.VISIBLE, so the spinner shows again until onPageFinished hides it.
            progressBar.setVisibility(0);
            return true;
        }
        j.x.b.f.a();
        throw null;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        j.x.b.f.b(view, "view");
        j.x.b.f.b(description, "description");
        j.x.b.f.b(failingUrl, "failingUrl");
    }
}
