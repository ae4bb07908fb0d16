/*
 * When an ad finishes loading, lets the grid adapter place ads into its list and then redraws each
 * row of the fragment's item list whose view type is the ad type. Ad slots that were bound before
 * the ad existed can then show it.
 */
package com.bravalia.official.tiktokstarindia.upload;

import androidx.recyclerview.widget.RecyclerView;

import com.bravalia.official.tiktokstarindia.ApplicationClass;
import com.bravalia.official.tiktokstarindia.adapter.VideoListAdapter;
import com.bravalia.official.tiktokstarindia.temp.utils.Const;

public final class AdLoadedRefreshListener implements ApplicationClass.AdLoadedListener {
    final VideoGridFragment videoGridFragment;

    AdLoadedRefreshListener(VideoGridFragment videoGridFragment) {
        this.videoGridFragment = videoGridFragment;
    }

    @Override
    public void onAdLoaded() {
        // Without an adapter there are no rows to refresh, so nothing happens.
        if (VideoGridFragment.getAdapter(videoGridFragment) != null) {
            VideoListAdapter listAdapter = VideoGridFragment.getAdapter(videoGridFragment);
            listAdapter.setUpAdsToList();
            int size = videoGridFragment.items.size();

            for (int i = 0; i < size; ++i) {
                int viewType = videoGridFragment.items.get(i).getViewType();
                Const constants = Const.Companion.Instance();

                if (viewType == constants.getITEM_ADS()) {
                    RecyclerView.Adapter adapter = VideoGridFragment.getAdapter(videoGridFragment);

                    // Only ad rows are redrawn; video rows keep their bound views.
                    adapter.notifyItemChanged(i);
                }
            }
        }

    }
}
