/*
 * Shares a plain-text invitation with the app's store link through the system share sheet.
 */
package com.bravalia.official.tiktokstarindia.upload;

import android.content.Intent;
import android.view.View;

final class ShareAppClickListener implements View.OnClickListener {
    final SettingsFragment settingsFragment;

    ShareAppClickListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The subject extra is used by targets that take one, such as mail apps.
        intent.putExtra(Intent.EXTRA_SUBJECT, "TeeTok");
        intent.putExtra(Intent.EXTRA_TEXT,
                "Enjoy best and trending Indian Star videos Install App Now : \nhttps://play.google.com/store/apps/details?id=com.bravalia.official.tiktokstarindia");
        // createChooser shows the app picker every time, titled "Share app", instead of reusing a
        // saved default.
        settingsFragment.startActivity(Intent.createChooser(intent, "Share app"));
    }
}
