/*
 * Decides how many grid columns each adapter position occupies, by reading the item's view type
 * from the owning fragment's adapter and comparing it with the Const singleton's video, ad and
 * promo-banner types. Video cells take 1 span, while ads and promo banners take 3.
 */
package com.bravalia.official.tiktokstarindia.upload;

import androidx.recyclerview.widget.GridLayoutManager;

import com.bravalia.official.tiktokstarindia.temp.utils.Const;

import kotlin.jvm.internal.Intrinsics;

public final class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    /**
     * The fragment whose adapter supplies the view type of each position.
     */
    final VideoGridFragment owner;

    GridSpanSizeLookup(VideoGridFragment videoGridFragment) {
        this.owner = videoGridFragment;
    }

    // Videos take one column; ads and promo banners take three.
    @Override
    public int getSpanSize(int position) {
        // Reads the adapter through the fragment's static accessor on every call, so the result
        // tracks the adapter's current contents.
        int itemViewType = VideoGridFragment.getAdapter(this.owner).getItemViewType(position);
        Const videoConst = Const.Companion.Instance();
        // If the Const singleton is null, every lookup throws a NullPointerException.
        if (videoConst == null) {
            Intrinsics.throwNpe();
            throw null;
        } else if (itemViewType == videoConst.getITEM_VIDEO()) {
            return 1;
        } else {
            Const adsConst = Const.Companion.Instance();
            if (adsConst == null) {
                Intrinsics.throwNpe();
                throw null;
            } else if (itemViewType == adsConst.getITEM_ADS()) {
                return 3;
            } else {
                Const bannerConst = Const.Companion.Instance();
                if (bannerConst == null) {
                    Intrinsics.throwNpe();
                    throw null;
                } else if (itemViewType == bannerConst.getITEM_PROMO_BANNER()) {
                    return 3;
                } else {
                    // View types other than the three Const item types get -1.
                    return -1;
                }
            }
        }
    }
}
