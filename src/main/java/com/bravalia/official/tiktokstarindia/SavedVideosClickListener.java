package com.bravalia.official.tiktokstarindia;

import android.view.View;

import com.bravalia.official.tiktokstarindia.temp.utils.Const;
import com.bravalia.official.tiktokstarindia.upload.VideoGridFragment;

final class SavedVideosClickListener implements View.OnClickListener {
    final MainActivity activity;

    SavedVideosClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The same order is used in the settings and upload listeners: hide the tabs, call
        // cn.jzvd.e.z(), then show the fragment.
        this.activity.hideTabs();
        cn.jzvd.e.z();
        MainActivity mainActivity = this.activity;
        VideoGridFragment.Factory factory = VideoGridFragment.FACTORY;
        Const forSavedConst = Const.Companion.Instance();
        if (forSavedConst == null) {
            j.x.b.f.a();
            throw null;
        }
        // The grid is built with Const's FOR_SAVED value and added under the saved-list tag.
        VideoGridFragment create = factory.create(forSavedConst.getFOR_SAVED());
        Const Instance = Const.Companion.Instance();
        if (Instance != null) {
            mainActivity.showFragment(true, create, Instance.getFragmentVideoGridListSavedTag());
        } else {
            j.x.b.f.a();
            throw null;
        }
    }
}
