package com.bravalia.official.tiktokstarindia;

import android.view.View;

import com.bravalia.official.tiktokstarindia.temp.utils.Const;
import com.bravalia.official.tiktokstarindia.upload.SettingsFragment;

final class SettingsClickListener implements View.OnClickListener {
    final MainActivity activity;

    SettingsClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // This follows the same order as the other tab listeners: hide the tabs and call
        // cn.jzvd.e.z() before the fragment is shown.
        this.activity.hideTabs();
        cn.jzvd.e.z();
        MainActivity mainActivity = this.activity;
        SettingsFragment settingsFragment = new SettingsFragment();
        Const Instance = Const.Companion.Instance();
        if (Instance != null) {
            // A new SettingsFragment is created on every click and added under its Const tag.
            mainActivity.showFragment(true, settingsFragment, Instance.getFragmentSettingsTag());
        } else {
            j.x.b.f.a();
            throw null;
        }
    }
}
