package com.bravalia.official.tiktokstarindia.upload;

import com.bravalia.official.tiktokstarindia.ApplicationClass;

/**
 * Calls scrollToTop with the flag off whenever an ad is closed.
 */
public final class AdClosedRefreshListener implements ApplicationClass.AdClosedListener {
    final VideoGridFragment videoListFragment;

    AdClosedRefreshListener(VideoGridFragment videoListFragment) {
        this.videoListFragment = videoListFragment;
    }

    @Override
    public void onAdClosed() {
        videoListFragment.scrollToTop(false);
    }


}
