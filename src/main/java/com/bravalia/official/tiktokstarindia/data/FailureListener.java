/*
 * Reports a cancelled download request as a failure on the caller's DownloadListener, so
 * cancellation and errors reach the caller through the same onFailed path.
 */
package com.bravalia.official.tiktokstarindia.data;

import com.downloader.OnCancelListener;
import com.bravalia.official.tiktokstarindia.listener.DownloadListener;

final class FailureListener implements OnCancelListener {
    final DownloadListener delegate;

    FailureListener(DownloadListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void onCancel() {
        delegate.onFailed();
    }
}
