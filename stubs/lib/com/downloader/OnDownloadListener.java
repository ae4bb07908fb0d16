// Stand-in for the download library (not served by any registry): a small working downloader on OkHttp.
package com.downloader;

public interface OnDownloadListener {
    void onDownloadComplete();

    void onError(Error error);
}
