/*
 * Shared, stateless pause callback that does nothing; each download request gets it, so pauses are
 * ignored.
 */
package com.bravalia.official.tiktokstarindia.data;

import com.downloader.OnPauseListener;

final class NoOpPauseListener implements OnPauseListener {
    public static final NoOpPauseListener INSTANCE = new NoOpPauseListener();

    @Override
    public final void onPause() {
    }
}
