/*
 * Splash screen fragment that inflates its layout and schedules hideRunnable to run two seconds
 * after the fragment resumes.
 */
package com.bravalia.official.tiktokstarindia.upload;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.bravalia.official.tiktokstarindia.R;

public final class SplashFragment extends Fragment {
    /**
     * Created when the fragment is constructed, so posted runnables run on that thread's looper.
     */
    private Handler handler = new Handler();
    private View rootView;

    private Runnable hideRunnable;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_splash, container, false);
        // Null until the view exists, which is why onPause and onResume check it before using it.
        this.hideRunnable = new BackPressRunnable(this);

        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        Runnable runnable = this.hideRunnable;
        if (runnable != null) {
            // Removing the callback on pause keeps it from firing while the fragment is not in the
            // foreground.
            this.handler.removeCallbacks(runnable);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        Runnable runnable = this.hideRunnable;
        if (runnable != null) {
            // Each resume schedules a fresh full 2000 ms delay, so leaving and returning restarts
            // the countdown.
            this.handler.postDelayed(runnable, 2000L);
        }

    }
}
