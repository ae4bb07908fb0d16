/*
 * Receives progress updates and a single call when work finishes.
 */
package com.bravalia.official.tiktokstarindia.listener;

public interface ProgressListener {
    void onFinished();

    void onProgress(int progress);
}
