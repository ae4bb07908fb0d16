/*
 * Opens a social profile page, preferring the dedicated app and otherwise falling back to a plain
 * web link that any browser can open.
 */
package com.bravalia.official.tiktokstarindia.upload;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

final class InstagramClickListener implements View.OnClickListener {
    final SettingsFragment settingsFragment;

    InstagramClickListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/_u/example.profile"));
        // Pinning the package makes this intent resolve only to that one app.
        intent.setPackage("com.instagram.android");
        SettingsFragment fragment = this.settingsFragment;
        FragmentActivity activity = fragment.getActivity();
        // canResolveIntent picks the route: if the pinned app cannot handle the intent, the else
        // branch opens the web address instead.
        if (fragment.canResolveIntent(activity, intent)) {
            settingsFragment.startActivity(intent);
        } else {
            settingsFragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/example.profile")));
        }

    }
}
