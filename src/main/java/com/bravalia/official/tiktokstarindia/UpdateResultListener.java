package com.bravalia.official.tiktokstarindia;

import com.bravalia.official.tiktokstarindia.listener.DataCallback;
import com.bravalia.official.tiktokstarindia.model.Settings;

public final class UpdateResultListener implements DataCallback<Settings> {
    final MainActivity activity;

    UpdateResultListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Errors are dropped here, so a failed update check never shows the dialog.
     */
    @Override
    public void onError(String message) {
        j.x.b.f.b(message, "message");
    }

    @Override
    public void onItem(Settings model) {
        j.x.b.f.b(model, "model");
        // Show the dialog when a link is given, otherwise only above version code 3
        if (model.getTag() != null) {
            String tag = model.getTag();
            if (tag == null) {
                j.x.b.f.a();
                throw null;
            } else if (tag.length() > 0 && !j.b0.g_2.b(model.getTag(), "null", false)) {
                this.activity.showUpdateDialog(model);
                return;
            }
        }
        // Position holds the parsed "vestion_code": "4" shows the dialog, while "3" or lower with
        // no usable link shows nothing.
        if (3 < model.getPosition()) {
            this.activity.showUpdateDialog(model);
        }
    }
}
