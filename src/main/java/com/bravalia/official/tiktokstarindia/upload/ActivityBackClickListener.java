/*
 * Click handler that sends a back press to the activity hosting the settings fragment, so the
 * settings screen closes like the system back key.
 */
package com.bravalia.official.tiktokstarindia.upload;

import android.view.View;

import androidx.activity.ComponentActivity;

final class ActivityBackClickListener implements View.OnClickListener {
    final SettingsFragment settingsFragment;

    ActivityBackClickListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public final void onClick(View view) {
        // getActivity() is null while the fragment is detached, and the click then does nothing.
        if (settingsFragment.getActivity() != null) {
            ComponentActivity activity = settingsFragment.getActivity();
            activity.onBackPressed();
        }

    }
}
