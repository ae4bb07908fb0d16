/*
 * Finishes MainActivity's startup from clTabs' view tree observer once the tab bar has a measured
 * size. It stores the tabs height, shows the video list fragment with no tag, hides the tabs and
 * then shows the splash fragment under its Const tag.
 */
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
        // Removing itself first keeps later layout passes from repeating the startup steps.
        tabs.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // Measured height is only valid after layout, which is why this work waits for the
        // callback; for example, 120 px plus a dpToPx(8) of 24 px gives 144.
        int measuredHeight = tabs.getMeasuredHeight();
        Utils Instance = Utils.Companion.Instance();
        if (Instance == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        // The tabs height is the tab bar height plus 8 dp converted through Utils.
        this.activity.setTabsHeight(measuredHeight + Instance.dpToPx(8));
        this.activity.showFragment(false, MainActivity.getVideolistFragment(this.activity), null);
        this.activity.hideTabs();
        SplashFragment splashFragment = new SplashFragment();
        Const Instance2 = Const.Companion.Instance();
        if (Instance2 != null) {
            this.activity.showFragment(true, splashFragment, Instance2.getFragmentSplashTag());
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }
}
