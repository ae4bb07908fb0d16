// Stand-in for the download library (not served by any registry): a small working downloader on OkHttp.
package com.downloader;

import com.downloader.request.DownloadRequest;
import com.downloader.request.DownloadRequestBuilder;

public final class PRDownloader {
    private PRDownloader() {
    }

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }

    /** Stops the download with this id; its cancel listener is called. Unknown or finished ids are ignored. */
    public static void cancel(int downloadId) {
        DownloadRequest.cancel(downloadId);
    }
}
