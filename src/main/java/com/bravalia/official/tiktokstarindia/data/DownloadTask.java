/*
 * Completion callback for one request started by VideoDownloader.download. On completion it moves
 * the file from the temp folder to its final place, starts a media scan and reports it; on error
 * it reports failure. Either way it clears the owner's stored request id, so a later
 * cancelDownload does not target a finished request.
 */
package com.bravalia.official.tiktokstarindia.data;

import android.content.Context;
import android.media.MediaScannerConnection;

import com.downloader.Error;
import com.downloader.OnDownloadListener;
import com.bravalia.official.tiktokstarindia.listener.DownloadListener;

import java.io.File;

public final class DownloadTask implements OnDownloadListener {
    final VideoDownloader owner;
    final File tempDir;
    final String fileName;
    final File targetFile;
    final Context context;
    final DownloadListener delegate;

    DownloadTask(VideoDownloader owner, File tempDir, String fileName, File targetFile, Context context, DownloadListener delegate) {
        this.owner = owner;
        this.tempDir = tempDir;
        this.fileName = fileName;
        this.targetFile = targetFile;
        this.context = context;
        this.delegate = delegate;
    }

    @Override
    public void onDownloadComplete() {
        File downloaded = new File(tempDir, fileName);
        // move out of the temp folder and make it visible to the gallery; a file that is missing
        // or cannot be moved is reported as a failed download
        if (downloaded.exists() && downloaded.renameTo(targetFile)) {
            MediaScannerConnection.scanFile(context, new String[]{targetFile.getAbsolutePath()}, null, NoOpScanListener.INSTANCE);
            // False marks a fresh download, as against the true that VideoDownloader passes when
            // the file was already saved.
            delegate.onDownloaded(false, targetFile);
        } else {
            delegate.onFailed();
        }
        // Runs after both outcomes, so the id is cleared whether the move worked or not.
        owner.setDownloadId(-1);
    }

    @Override
    public void onError(Error error) {
        delegate.onFailed();
        owner.setDownloadId(-1);
    }
}
