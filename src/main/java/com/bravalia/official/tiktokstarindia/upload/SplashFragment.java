package com.bravalia.official.tiktokstarindia.upload;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.bravalia.official.tiktokstarindia.R;

import java.util.HashMap;

/**
 * Splash screen that runs a single task two seconds after it becomes visible.
 */
public final class SplashFragment extends Fragment {
    private HashMap _$_findViewCache;
    private Handler handler = new Handler();
    private View rootView;

    private Runnable hideRunnable;


    public void _$_clearFindViewByIdCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_splash, container, false);
        this.rootView = view;
        // Created once per view; onResume and onPause post and remove this same instance.
        this.hideRunnable = (Runnable) (new BackPressRunnable(this));
        View root = this.rootView;

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this._$_clearFindViewByIdCache();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing the pending post keeps it from firing while the fragment is paused or gone.
        Runnable runnable = this.hideRunnable;
        if (runnable != null) {
            this.handler.removeCallbacks(runnable);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        Runnable runnable = this.hideRunnable;
        if (runnable != null) {
            // A 2000 ms delay; each resume restarts the full wait because onPause removed any
            // pending post.
            this.handler.postDelayed(runnable, 2000L);
        }

    }
}
