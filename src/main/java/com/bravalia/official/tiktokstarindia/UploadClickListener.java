package com.bravalia.official.tiktokstarindia;

import android.view.View;

import cn.jzvd.Jzvd;

import com.bravalia.official.tiktokstarindia.temp.utils.Const;
import com.bravalia.official.tiktokstarindia.upload.UploadFragment;

import kotlin.jvm.internal.Intrinsics;

final class UploadClickListener implements View.OnClickListener {
    final MainActivity activity;

    UploadClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // This follows the same order as the other tab listeners: hide the tabs and call
        // Jzvd.goOnPlayOnPause() before the fragment is shown.
        this.activity.hideTabs();
        Jzvd.goOnPlayOnPause();
        UploadFragment uploadFragment = new UploadFragment();
        Const Instance = Const.Companion.Instance();
        if (Instance != null) {
            // A new UploadFragment is created on every click and added under its Const tag.
            this.activity.showFragment(true, uploadFragment, Instance.getFragmentUploadTag());
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }
}
