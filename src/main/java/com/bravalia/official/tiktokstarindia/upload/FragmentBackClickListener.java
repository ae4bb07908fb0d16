package com.bravalia.official.tiktokstarindia.upload;

import android.view.View;

import androidx.activity.ComponentActivity;

/**
 * Back button on the video grid; hands the tap to the host activity's back handling.
 */
final class FragmentBackClickListener implements View.OnClickListener {
    final VideoGridFragment videoListFragment;

    FragmentBackClickListener(VideoGridFragment videoListFragment) {
        this.videoListFragment = videoListFragment;
    }

    @Override
    public final void onClick(View view) {
        // Does nothing once the fragment is no longer attached to an activity.
        if (videoListFragment.getActivity() != null) {
            ComponentActivity activity = videoListFragment.getActivity();
            activity.onBackPressed();
        }

    }
}
