package com.bravalia.official.tiktokstarindia.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.bravalia.official.tiktokstarindia.model.UserProfile;

/**
 * Opens the promoted link, which the promo list keeps in the banner's duration field.
 */
final class PromoBannerClickListener implements View.OnClickListener {
    final VideoListAdapter adapter;
    final UserProfile promo;

    PromoBannerClickListener(VideoListAdapter videoListAdapter, UserProfile promo) {
        this.adapter = videoListAdapter;
        this.promo = promo;
    }

    @Override
    public final void onClick(View view) {
        this.adapter.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(this.promo.getDuration())));
    }
}
