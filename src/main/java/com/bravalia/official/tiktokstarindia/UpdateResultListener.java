/*
 * Receives the parsed update Settings and asks MainActivity to show the update dialog when it
 * applies, while errors are accepted and dropped.
 */
package com.bravalia.official.tiktokstarindia;

import com.bravalia.official.tiktokstarindia.listener.DataCallback;
import com.bravalia.official.tiktokstarindia.model.Settings;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class UpdateResultListener implements DataCallback<Settings> {
    final MainActivity activity;

    UpdateResultListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String message) {
        Intrinsics.checkParameterIsNotNull(message, "message");
    }

    @Override
    public void onItem(Settings model) {
        Intrinsics.checkParameterIsNotNull(model, "model");
        // Show the dialog when a link is given, otherwise only above version code 3
        if (model.getTag() != null) {
            String tag = model.getTag();
            if (tag == null) {
                Intrinsics.throwNpe();
                throw null;
            } else if (tag.length() > 0 && !StringsKt.equals(model.getTag(), "null", false)) {
                this.activity.showUpdateDialog(model);
                return;
            }
        }
        // Without a link, position holds the version code; for example, 3 shows nothing and 4
        // shows the dialog.
        if (3 < model.getPosition()) {
            this.activity.showUpdateDialog(model);
        }
    }
}
