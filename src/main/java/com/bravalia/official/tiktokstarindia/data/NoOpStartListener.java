package com.bravalia.official.tiktokstarindia.data;

import com.downloader.OnStartOrResumeListener;

/**
 * Start and resume events are ignored. The delegate hears about progress through
 * DownloadProgressListener.
 */
final class NoOpStartListener implements OnStartOrResumeListener {
    public static final NoOpStartListener INSTANCE = new NoOpStartListener();

    @Override
    public final void onStartOrResume() {
    }
}
