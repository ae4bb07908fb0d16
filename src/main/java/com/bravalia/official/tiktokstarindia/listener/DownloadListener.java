/*
 * Reports a download's progress, its completion with the file, or its failure.
 */
package com.bravalia.official.tiktokstarindia.listener;

import java.io.File;

public interface DownloadListener {
    void onDownloaded(boolean success, File file);

    void onFailed();

    void onProgress(int progress);
}
