/*
 * On click, shows a VideoGridFragment built from Const's FOR_SAVED value under the saved-list
 * fragment tag.
 */
package com.bravalia.official.tiktokstarindia;

import android.view.View;

import cn.jzvd.Jzvd;

import com.bravalia.official.tiktokstarindia.temp.utils.Const;
import com.bravalia.official.tiktokstarindia.upload.VideoGridFragment;

import kotlin.jvm.internal.Intrinsics;

final class SavedVideosClickListener implements View.OnClickListener {
    final MainActivity activity;

    SavedVideosClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The same order is used in the settings and upload listeners: hide the tabs, call
        // Jzvd.goOnPlayOnPause(), then show the fragment.
        this.activity.hideTabs();
        // goOnPlayOnPause pauses the Jzvd player that is currently playing, so it does not go on
        // behind the new fragment.
        Jzvd.goOnPlayOnPause();
        VideoGridFragment.Companion factory = VideoGridFragment.Companion;
        Const forSavedConst = Const.Companion.Instance();
        // Const.Companion.Instance() is null-checked at each use; a null makes the click throw
        // NullPointerException after the tabs are hidden but before any fragment is shown.
        if (forSavedConst == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        VideoGridFragment create = factory.newInstance(forSavedConst.getFOR_SAVED());
        Const Instance = Const.Companion.Instance();
        if (Instance != null) {
            this.activity.showFragment(true, create, Instance.getFragmentVideoGridListSavedTag());
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }
}
