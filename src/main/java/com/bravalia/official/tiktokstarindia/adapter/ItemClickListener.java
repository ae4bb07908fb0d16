/*
 * Forwards a tap on a video row to the adapter's listener as onProgress. It passes the row
 * position captured when the row was bound, and with no listener set the tap does nothing.
 */
package com.bravalia.official.tiktokstarindia.adapter;

import android.view.View;

import com.bravalia.official.tiktokstarindia.listener.ProgressListener;

import kotlin.jvm.internal.Intrinsics;

final class ItemClickListener implements View.OnClickListener {
    final VideoListAdapter adapter;
    final int position;

    ItemClickListener(VideoListAdapter videoListAdapter, int position) {
        this.adapter = videoListAdapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        ProgressListener listener = this.adapter.itemRemovedListener;
        if (listener != null) {
            if (listener != null) {
                listener.onProgress(this.position);
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        }
    }
}
