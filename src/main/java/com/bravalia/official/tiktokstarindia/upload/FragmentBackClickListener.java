package com.bravalia.official.tiktokstarindia.upload;

import android.view.View;

import androidx.activity.ComponentActivity;

/**
 * Click handler that sends a back press to the activity hosting the video grid fragment, so that
 * screen closes like the system back key.
 */
final class FragmentBackClickListener implements View.OnClickListener {
    final VideoGridFragment videoGridFragment;

    FragmentBackClickListener(VideoGridFragment videoGridFragment) {
        this.videoGridFragment = videoGridFragment;
    }

    @Override
    public final void onClick(View view) {
        // getActivity() is null while the fragment is detached, and the click then does nothing.
        if (videoGridFragment.getActivity() != null) {
            ComponentActivity activity = videoGridFragment.getActivity();
            activity.onBackPressed();
        }

    }
}
