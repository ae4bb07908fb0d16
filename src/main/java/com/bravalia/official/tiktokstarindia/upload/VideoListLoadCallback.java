/*
 * Receives a page of videos for the grid. On failure it shows the fragment's error state. On
 * success it inserts an ad item after each six videos, appends the result to the fragment's list,
 * refreshes the adapter and, one second later, triggers refreshItems through LoadMoreDelayTask.
 */
package com.bravalia.official.tiktokstarindia.upload;

import android.os.Handler;

import com.bravalia.official.tiktokstarindia.listener.ListCallback;
import com.bravalia.official.tiktokstarindia.model.VideoItem;
import com.bravalia.official.tiktokstarindia.temp.utils.Const;

import java.util.ArrayList;

public final class VideoListLoadCallback implements ListCallback<VideoItem> {
    final VideoGridFragment videoGridFragment;

    VideoListLoadCallback(VideoGridFragment videoGridFragment) {
        this.videoGridFragment = videoGridFragment;
    }

    @Override
    public void onFailed(String message, boolean retryable) {
        videoGridFragment.showError();
    }

    @Override
    public void onSuccess(ArrayList<VideoItem> arrData) {
        ArrayList<Integer> arrPos = new ArrayList<Integer>();
        int size = arrData.size();
        int count = 0;
        // count runs from 1 to 7 and resets to 1, which marks index 6, 12, 18 and so on; 14 videos
        // give ad slots 6 and 12.
        for (int i = 0; i < size; i++) {
            ++count;
            if (count == 7) {
                arrPos.add(i);
                count = 1;
            }
        }
        // Insert the ad items from the end so the earlier positions stay valid
        int index = arrPos.size() - 1;
        if (index >= 0) {
            while (true) {
                int insertAt = arrPos.get(index);
                Const constants = Const.Companion.Instance();

                // Inserting at 12 and then at 6 leaves ads at indexes 6 and 13, each after six
                // videos; an empty page or one of six or fewer videos gets no ads.
                arrData.add(insertAt, new VideoItem(constants.getITEM_ADS()));
                if (index == 0) {
                    break;
                }

                --index;
            }
        }
        videoGridFragment.items.addAll(arrData);
        VideoGridFragment.getAdapter(videoGridFragment).notifyDataSetChanged();
        // The Handler uses the calling thread's looper, so the refresh runs on that thread.
        new Handler().postDelayed(new LoadMoreDelayTask(this), 1000L);
    }


}
