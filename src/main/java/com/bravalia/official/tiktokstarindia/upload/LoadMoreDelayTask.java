/*
 * Delayed runnable that makes the grid fragment refresh its items; VideoListLoadCallback posts it
 * one second after new videos are appended.
 */
package com.bravalia.official.tiktokstarindia.upload;

final class LoadMoreDelayTask implements Runnable {
    final VideoListLoadCallback listCallback;

    LoadMoreDelayTask(VideoListLoadCallback listCallback) {
        this.listCallback = listCallback;
    }

    @Override
    public final void run() {
        listCallback.videoGridFragment.refreshItems();
    }

}
