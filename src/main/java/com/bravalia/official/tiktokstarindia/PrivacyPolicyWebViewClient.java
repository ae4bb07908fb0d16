/*
 * Runs the privacy-policy WebView, keeping normal navigation inside the view and handing phone,
 * message and mail links to other apps. shouldOverrideUrlLoading shows the activity's progress bar
 * when a load starts, and onPageFinished hides it. Both find the bar by R.id.progressBarPrivacy,
 * and if it is missing each one throws a NullPointerException.
 */
package com.bravalia.official.tiktokstarindia;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class PrivacyPolicyWebViewClient extends WebViewClient {

    final PrivacyPolicyActivity activity;

    PrivacyPolicyWebViewClient(PrivacyPolicyActivity privacyPolicyActivity) {
        this.activity = privacyPolicyActivity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(url, "url");
        super.onPageFinished(view, url);
        // findCachedView is the activity's view lookup; a null result goes to the else branch and
        // throws.
        ProgressBar progressBar = (ProgressBar) this.activity.findCachedView(R.id.progressBarPrivacy);
        if (progressBar != null) {
            // Hides the spinner once a page has finished loading.
            progressBar.setVisibility(View.GONE);
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(url, "url");
        // Phone, message and mail links are handed to other apps; without such an app they do nothing
        if (StringsKt.startsWith(url, "tel:", false) || StringsKt.startsWith(url, "sms:", false) || StringsKt.startsWith(url, "smsto:", false) || StringsKt.startsWith(url, "mailto:", false) || StringsKt.startsWith(url, "mms:", false) || StringsKt.startsWith(url, "mmsto:", false)) {
            try {
                this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
            // Returning true tells the WebView not to load the scheme URL itself.
            return true;
        }
        // Any other URL, such as a link tapped inside the policy page, loads in this same WebView,
        // and true is returned so no outside browser handles it.
        view.loadUrl(url);
        ProgressBar progressBar = (ProgressBar) this.activity.findCachedView(R.id.progressBarPrivacy);
        if (progressBar != null) {
            // The spinner shows again until onPageFinished hides it.
            progressBar.setVisibility(View.VISIBLE);
            return true;
        }
        Intrinsics.throwNpe();
        throw null;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Load errors are only null-checked and otherwise ignored.
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(description, "description");
        Intrinsics.checkParameterIsNotNull(failingUrl, "failingUrl");
    }
}
