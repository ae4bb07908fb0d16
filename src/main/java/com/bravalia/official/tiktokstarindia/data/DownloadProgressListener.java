/*
 * Turns the downloader's byte-count progress callback into whole-percent updates for a
 * DownloadListener.
 */
package com.bravalia.official.tiktokstarindia.data;

import com.downloader.OnProgressListener;
import com.downloader.Progress;
import com.bravalia.official.tiktokstarindia.listener.DownloadListener;

final class DownloadProgressListener implements OnProgressListener {
    final DownloadListener delegate;

    DownloadProgressListener(DownloadListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void onProgress(Progress progress) {
        // Multiplies before dividing, in long arithmetic, so small fractions are not cut to zero:
        // 512 of 2048 bytes gives 51200 / 2048 = 25.
        delegate.onProgress((int)(progress.currentBytes * 100L / progress.totalBytes));
    }
}
