package com.bravalia.official.tiktokstarindia.upload;

import com.bravalia.official.tiktokstarindia.PermissionActivity.PermissionCallback;

/**
 * Runs the video load once the requested permission is granted.
 */
public final class AllowCallback implements PermissionCallback {
    final VideoGridFragment videoListFragment;

    AllowCallback(VideoGridFragment videoListFragment) {
        this.videoListFragment = videoListFragment;
    }

    @Override
    public void onAllow() {
        videoListFragment.loadVideos();
    }
}
