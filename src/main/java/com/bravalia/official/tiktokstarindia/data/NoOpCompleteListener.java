package com.bravalia.official.tiktokstarindia.data;

import com.downloader.OnStartOrResumeListener;

/**
 * Start and resume events are ignored. The delegate hears about progress through ProgressListener.
 */
final class NoOpCompleteListener implements OnStartOrResumeListener {
    public static final NoOpCompleteListener INSTANCE = new NoOpCompleteListener();

    @Override
    public final void onStartOrResume() {
    }
}
