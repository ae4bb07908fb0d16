/*
 * Shared, stateless media-scan callback that ignores the scanned path and URI; DownloadTask passes
 * it so a finished scan triggers nothing further.
 */
package com.bravalia.official.tiktokstarindia.data;

import android.media.MediaScannerConnection;
import android.net.Uri;

final class NoOpScanListener implements MediaScannerConnection.OnScanCompletedListener {
    public static final NoOpScanListener INSTANCE = new NoOpScanListener();

    @Override
    public final void onScanCompleted(String path, Uri uri) {
    }
}
