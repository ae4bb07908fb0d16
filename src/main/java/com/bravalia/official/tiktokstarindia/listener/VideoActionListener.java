/*
 * Handles download, share and loop-playback actions for list items.
 */
package com.bravalia.official.tiktokstarindia.listener;

import cn.jzvd.JzvdStd;

public interface VideoActionListener {
    void onDownloadClick(int position);

    void onSetLoopVideo(JzvdStd player);

    void onShareClick(int position, int option);
}
