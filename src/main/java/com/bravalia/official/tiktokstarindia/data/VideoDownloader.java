/*
 * Process-wide singleton that saves videos into the app folder on external storage and lists the
 * ones already saved. download prepares the folders, returns early when the target file already
 * exists, and otherwise starts a PRDownloader request into a .temp subfolder, wiring helper
 * listeners that forward cancel, progress and completion to the caller's DownloadListener. The
 * request id is kept in downloadId so cancelDownload can stop it, and DownloadTask sets it back to
 * -1 when the request ends.
 */
package com.bravalia.official.tiktokstarindia.data;

import android.content.Context;
import android.os.Environment;

import com.downloader.PRDownloader;
import com.downloader.request.DownloadRequest;
import com.bravalia.official.tiktokstarindia.listener.DownloadListener;
import com.bravalia.official.tiktokstarindia.listener.ListCallback;
import com.bravalia.official.tiktokstarindia.model.VideoItem;
import com.bravalia.official.tiktokstarindia.temp.utils.Const;

import kotlin.io.FilesKt;

import java.io.File;
import java.util.ArrayList;

public final class VideoDownloader {

    /**
     * Volatile for the same double-checked locking as in ApiClient.
     */
    public volatile static VideoDownloader instance = null;


    public static final InstanceHolder holder = new InstanceHolder();

    public static final class InstanceHolder {
        public final VideoDownloader getInstance() {
            if (instance == null) {
                synchronized (VideoDownloader.class) {
                    if (instance == null) instance = new VideoDownloader();
                }
            }
            return instance;
        }

        private InstanceHolder() {
        }
    }

    /**
     * -1 means no request is tracked; a real id is stored only from request.start in download.
     */
    private int downloadId = -1;

    /**
     * Called by DownloadTask to clear the id once a request completes or fails.
     */
    public void setDownloadId(int downloadId) {
        this.downloadId = downloadId;
    }

    /**
     * downloads the file to external storage
     * creates folder itself in storage partition if it doesn't exists
     * multi tab downloads won't work
     *
     * @param context     current Context
     * @param videoModel  {@link VideoItem} to download
     * @param apiDelegate an {@link DownloadListener} which handles success and error state
     */

    public final void download(Context context, VideoItem videoModel, DownloadListener apiDelegate) {

        File appDir = new File(Environment.getExternalStorageDirectory().toString() + "/" + Const.Companion.Instance().getAPP_DIR());
        // mkdir creates only the last folder level, and its result is not checked.
        if (!appDir.exists()) appDir.mkdir();

        File tempDir = new File(appDir, ".temp");
        // The temp folder is wiped and recreated on every call, before the existing-file check, so
        // leftovers from earlier downloads are removed.
        if (tempDir.exists()) FilesKt.deleteRecursively(tempDir);
        tempDir.mkdir();

        // Id "123" gives "123.mp4"; the same name is used in the temp folder and the app folder so
        // DownloadTask can find the file and rename it into place.
        String fileName = videoModel.getId() + ".mp4";
        File targetFile = new File(appDir, fileName);
        if (targetFile.exists()) {
            // An already saved file is reported with true and no request starts, so downloadId
            // keeps its previous value.
            apiDelegate.onDownloaded(true, targetFile);
            return;
        }

        DownloadRequest request = PRDownloader.download(
                videoModel.getVideoUrl(),
                tempDir.getAbsolutePath(),
                fileName)
                .build();

        // Start and pause need no handling, a cancel is reported as a failure, and progress is
        // turned into percentages.
        request.setOnStartOrResumeListener(NoOpStartListener.INSTANCE);
        request.setOnPauseListener(NoOpPauseListener.INSTANCE);
        request.setOnCancelListener(new FailureListener(apiDelegate));
        request.setOnProgressListener(new DownloadProgressListener(apiDelegate));

        // start returns the request id, kept so cancelDownload can refer to this request.
        this.downloadId = request.start(new DownloadTask(this, tempDir, fileName, targetFile, context, apiDelegate));
    }


    public final void cancelDownload() {
        // The id is reset even when nothing was running, so repeated calls are harmless.
        if (downloadId != -1) PRDownloader.cancel(downloadId);
        downloadId = -1;
    }

    public final void loadLocalVideos(ListCallback<VideoItem> apiDelegate) {
        // A fresh list per call keeps separate loads from sharing or piling up results.
        new LocalVideoLoader(new ArrayList<VideoItem>(), apiDelegate).execute();
    }


}
