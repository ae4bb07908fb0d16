package com.bravalia.official.tiktokstarindia;

import android.view.View;

import cn.jzvd.Jzvd;

import com.bravalia.official.tiktokstarindia.temp.utils.Const;
import com.bravalia.official.tiktokstarindia.upload.SettingsFragment;

import kotlin.jvm.internal.Intrinsics;

final class SettingsClickListener implements View.OnClickListener {
    final MainActivity activity;

    SettingsClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // This follows the same order as the other tab listeners: hide the tabs and call
        // Jzvd.goOnPlayOnPause() before the fragment is shown.
        this.activity.hideTabs();
        Jzvd.goOnPlayOnPause();
        SettingsFragment settingsFragment = new SettingsFragment();
        Const Instance = Const.Companion.Instance();
        if (Instance != null) {
            // A new SettingsFragment is created on every click and added under its Const tag.
            this.activity.showFragment(true, settingsFragment, Instance.getFragmentSettingsTag());
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }
}
