package com.bravalia.official.tiktokstarindia;

import android.view.ViewTreeObserver;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bravalia.official.tiktokstarindia.temp.utils.Const;
import com.bravalia.official.tiktokstarindia.temp.utils.Utils;
import com.bravalia.official.tiktokstarindia.upload.SplashFragment;

import kotlin.jvm.internal.Intrinsics;

public final class TabsLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final MainActivity activity;

    TabsLayoutListener(MainActivity activity) {
        this.activity = activity;
    }

    // Runs once, after the tab bar has first been laid out
    @Override
    public void onGlobalLayout() {
        ConstraintLayout tabs = (ConstraintLayout) this.activity.findCachedView(R.id.clTabs);
        Intrinsics.checkExpressionValueIsNotNull(tabs, "clTabs");
        // The listener is removed first, so the fragments below are added once and not on every
        // later layout pass.
        tabs.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        MainActivity mainActivity = this.activity;
        ConstraintLayout constraintLayout = (ConstraintLayout) mainActivity.findCachedView(R.id.clTabs);
        Intrinsics.checkExpressionValueIsNotNull(constraintLayout, "clTabs");
        // The height is read only here, after layout, because before the first layout pass the
        // measured height is still zero.
        int measuredHeight = constraintLayout.getMeasuredHeight();
        Utils Instance = Utils.Companion.Instance();
        if (Instance == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        // The tabs height is the tab bar height plus 8 dp converted through Utils.
        mainActivity.setTabsHeight(measuredHeight + Instance.dpToPx(8));
        MainActivity mainActivity2 = this.activity;
        // The video list goes in first without a tag, and the splash is added last under its tag.
        mainActivity2.showFragment(false, MainActivity.getVideolistFragment(mainActivity2), null);
        this.activity.hideTabs();
        MainActivity mainActivity3 = this.activity;
        SplashFragment splashFragment = new SplashFragment();
        Const Instance2 = Const.Companion.Instance();
        if (Instance2 != null) {
            mainActivity3.showFragment(true, splashFragment, Instance2.getFragmentSplashTag());
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }
}
