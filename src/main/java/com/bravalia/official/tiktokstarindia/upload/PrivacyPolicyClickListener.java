/*
 * Click handler that opens the privacy policy screen as a new activity, started from the settings
 * fragment.
 */
package com.bravalia.official.tiktokstarindia.upload;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bravalia.official.tiktokstarindia.PrivacyPolicyActivity;

final class PrivacyPolicyClickListener implements View.OnClickListener {
    final SettingsFragment settingsFragment;

    PrivacyPolicyClickListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public final void onClick(View view) {
        Fragment fragment = this.settingsFragment;
        // The host activity is the Context for the explicit intent, while the fragment itself
        // starts it.
        FragmentActivity activity = fragment.getActivity();

        fragment.startActivity(new Intent(activity, PrivacyPolicyActivity.class));
    }
}
