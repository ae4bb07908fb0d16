/*
 * Dialog button handler for an update prompt: if the update is optional (enabled false), the
 * dialog is just dismissed, and if it is forced (enabled true), the activity's whole task is
 * ended.
 */
package com.bravalia.official.tiktokstarindia;

import android.content.DialogInterface;
import android.os.Build;

import com.bravalia.official.tiktokstarindia.model.Settings;

final class ForceUpdateCancelListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    final Settings updateInfo;

    ForceUpdateCancelListener(MainActivity activity, Settings settings) {
        this.activity = activity;
        this.updateInfo = settings;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        if (!this.updateInfo.getEnabled()) {
            dialogInterface.dismiss();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // finishAndRemoveTask needs API 21 or later, so older versions fall back to
            // finishAffinity.
            this.activity.finishAndRemoveTask();
        } else {
            this.activity.finishAffinity();
        }
    }
}
