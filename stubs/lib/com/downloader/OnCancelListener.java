// Stand-in for the download library (not served by any registry): a small working downloader on OkHttp.
package com.downloader;

public interface OnCancelListener {
    void onCancel();
}
