/*
 * Retrofit callback that ends an upload on the fragment's screen. Success and failure both restore
 * the submit button, hide the progress bar and cancel link, and toast the result. Success also
 * calls resetUploadView, clears uploadEnabled and shows an interstitial ad. Failure only clears
 * the flag and does not reset the form.
 */
package com.bravalia.official.tiktokstarindia.upload;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bravalia.official.tiktokstarindia.R;
import com.bravalia.official.tiktokstarindia.temp.utils.Utils;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class UploadCallback implements Callback<ResponseBody> {
    final VideoUploadTask uploadTask;

    UploadCallback(VideoUploadTask uploadTask) {
        this.uploadTask = uploadTask;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // An HTTP error status is a failed upload.
        if (!response.isSuccessful()) {
            // Routing through onFailure gives one failure path, so a 500 reply shows the same
            // "Uploading failed" toast as a network error.
            onFailure(call, new IOException("HTTP " + response.code()));
            return;
        }
        // Retrofit on Android delivers these callbacks on the main thread, which lets them change
        // views directly.
        TextView submitText = (TextView) UploadFragment.getRootView(uploadTask.uploadFragment).findViewById(R.id.txtSubmit);
        submitText.setVisibility(View.VISIBLE);
        ProgressBar progressBar = (ProgressBar) UploadFragment.getRootView(uploadTask.uploadFragment).findViewById(R.id.progressUpload);
        progressBar.setVisibility(View.GONE);
        TextView cancelText = (TextView) UploadFragment.getRootView(uploadTask.uploadFragment).findViewById(R.id.txtCancel);
        cancelText.setVisibility(View.GONE);
        Utils utils = Utils.Companion.Instance();

        FragmentActivity activity = this.uploadTask.uploadFragment.getActivity();

        String message = "Video uploaded for review";
        utils.showToast(activity, message);
        uploadTask.uploadFragment.resetUploadView();
        UploadFragment fragment = this.uploadTask.uploadFragment;
        // The flag is cleared before the ad is shown, marking that no upload is running.
        fragment.uploadEnabled = false;
        fragment.showInterstitialAd();
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        TextView submitText = (TextView) UploadFragment.getRootView(uploadTask.uploadFragment).findViewById(R.id.txtSubmit);
        submitText.setVisibility(View.VISIBLE);
        ProgressBar progressBar = (ProgressBar) UploadFragment.getRootView(uploadTask.uploadFragment).findViewById(R.id.progressUpload);
        progressBar.setVisibility(View.GONE);
        TextView cancelText = (TextView) UploadFragment.getRootView(uploadTask.uploadFragment).findViewById(R.id.txtCancel);
        cancelText.setVisibility(View.GONE);
        Utils utils = Utils.Companion.Instance();
        FragmentActivity activity = this.uploadTask.uploadFragment.getActivity();
        String message = "Uploading failed";
        utils.showToast(activity, message);
        // Clearing the flag on failure too lets VideoUploadTask set it again on the next attempt.
        uploadTask.uploadFragment.uploadEnabled = false;
    }
}
