/*
 * Dialog button handler that opens a place to get the update, in one sentence of logic: a usable
 * link in the Settings tag is opened with ACTION_VIEW, and otherwise the app's store page is
 * opened by its package id, trying the market scheme first and the web address second.
 */
package com.bravalia.official.tiktokstarindia;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.bravalia.official.tiktokstarindia.model.Settings;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

final class UpdateDialogOkListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    final Settings updateInfo;

    UpdateDialogOkListener(MainActivity activity, Settings settings) {
        this.activity = activity;
        this.updateInfo = settings;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        if (this.updateInfo.getTag() != null) {
            String tag = this.updateInfo.getTag();
            if (tag == null) {
                Intrinsics.throwNpe();
                throw null;
            } else if (tag.length() > 0 && !StringsKt.equals(this.updateInfo.getTag(), "null", false)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The link is parsed exactly as the server sent it; a link no app can open does nothing.
                intent.setData(Uri.parse(this.updateInfo.getTag()));
                try {
                    this.activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                // Returning here keeps the store fallback from also running after the link was
                // tried.
                return;
            }
        }
        // No link given: open the app's store page, falling back to the web store
        try {
            MainActivity mainActivity = this.activity;
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("market://details?id=");
            stringBuilder.append("com.bravalia.official.tiktokstarindia");
            mainActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(stringBuilder.toString())));
        } catch (ActivityNotFoundException unused) {
            MainActivity mainActivity2 = this.activity;
            StringBuilder stringBuilder2 = new StringBuilder();
            stringBuilder2.append("https://play.google.com/store/apps/details?id=");
            stringBuilder2.append("com.bravalia.official.tiktokstarindia");
            mainActivity2.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(stringBuilder2.toString())));
        }
    }
}
