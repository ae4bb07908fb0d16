/*
 * Permission callback that starts loading videos in the grid fragment once the user allows the
 * requested permission; only the allow case is handled here.
 */
package com.bravalia.official.tiktokstarindia.upload;

import com.bravalia.official.tiktokstarindia.PermissionActivity.PermissionCallback;

public final class AllowCallback implements PermissionCallback {
    final VideoGridFragment videoGridFragment;

    AllowCallback(VideoGridFragment videoGridFragment) {
        this.videoGridFragment = videoGridFragment;
    }

    @Override
    public void onAllow() {
        videoGridFragment.loadVideos();
    }
}
