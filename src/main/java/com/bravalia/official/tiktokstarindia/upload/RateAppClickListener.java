/*
 * Opens the app's store listing so the user can rate it, first through a market: URI and, if no
 * app on the device handles that, through the store's web address.
 */
package com.bravalia.official.tiktokstarindia.upload;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;

final class RateAppClickListener implements View.OnClickListener {
    final SettingsFragment settingsFragment;

    RateAppClickListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public final void onClick(View view) {
        // startActivity throws ActivityNotFoundException when nothing on the device handles the
        // intent, and that is what routes control to the catch block.
        try {
            Fragment fragment = this.settingsFragment;
            StringBuilder builder = new StringBuilder().append("market://details?id=")
                    .append("com.bravalia.official.tiktokstarindia");
            // The package id is appended to both URIs, so both routes open the same listing.
            fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(builder.toString())));
        } catch (ActivityNotFoundException e) {
            // No store app installed: fall back to the web page
            Fragment fragment = this.settingsFragment;
            StringBuilder builder = new StringBuilder().append("https://play.google.com/store/apps/details?id=")
                    .append("com.bravalia.official.tiktokstarindia");
            fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(builder.toString())));
        }

    }
}
