/*
 * Puts the promo item at the head of the grid's item list, tells the adapter about the change and
 * can scroll the list to its first row.
 */
package com.bravalia.official.tiktokstarindia.upload;

import androidx.recyclerview.widget.RecyclerView;

import com.bravalia.official.tiktokstarindia.R;

final class RefreshVideoListTask implements Runnable {
    final VideoGridFragment fragment;
    final boolean scrollToTop;

    RefreshVideoListTask(VideoGridFragment fragment, boolean scrollToTop) {
        this.fragment = fragment;
        this.scrollToTop = scrollToTop;
    }

    @Override
    public final void run() {
        fragment.items.add(0, fragment.promoItem);
        RecyclerView.Adapter adapter = VideoGridFragment.getAdapter(fragment);
        if (adapter != null) {
            // The insert is reported first so the adapter adds a new row at position 0.
            adapter.notifyItemInserted(0);
        }

        adapter = VideoGridFragment.getAdapter(fragment);
        if (adapter != null) {
            // Every later row moved down by one, so the whole range is marked changed; with 10
            // items after the insert this covers positions 0 to 9.
            adapter.notifyItemRangeChanged(0, fragment.items.size());
        }

        if (scrollToTop) {
            ((RecyclerView) VideoGridFragment.getRootView(fragment).findViewById(R.id.recyclerVideoGridList)).scrollToPosition(0);
        }

    }
}
