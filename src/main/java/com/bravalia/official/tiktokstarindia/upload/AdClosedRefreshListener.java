/*
 * Ad-closed hook that hands control to the video grid fragment's scrollToTop, passing false; it
 * keeps no state beyond the fragment it was built with.
 */
package com.bravalia.official.tiktokstarindia.upload;

import com.bravalia.official.tiktokstarindia.ApplicationClass;

public final class AdClosedRefreshListener implements ApplicationClass.AdClosedListener {
    final VideoGridFragment videoGridFragment;

    AdClosedRefreshListener(VideoGridFragment videoGridFragment) {
        this.videoGridFragment = videoGridFragment;
    }

    @Override
    public void onAdClosed() {
        videoGridFragment.scrollToTop(false);
    }


}
