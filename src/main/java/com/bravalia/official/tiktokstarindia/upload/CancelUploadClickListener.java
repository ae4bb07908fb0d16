/*
 * Cancel-button handler for an upload in progress: it puts the upload screen back into its idle
 * state and then cancels the pending network call stored in the fragment.
 */
package com.bravalia.official.tiktokstarindia.upload;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bravalia.official.tiktokstarindia.R;

import okhttp3.ResponseBody;
import retrofit2.Call;

final class CancelUploadClickListener implements View.OnClickListener {
    final UploadFragment uploadFragment;

    CancelUploadClickListener(UploadFragment uploadFragment) {
        this.uploadFragment = uploadFragment;
    }

    @Override
    public final void onClick(View view) {
        // responseHolder is set only once VideoUploadTask has built an upload call, so without it
        // there is nothing to cancel and the click is ignored.
        if (this.uploadFragment.responseHolder != null) {
            // The running flag is cleared before the views are touched.
            this.uploadFragment.uploadEnabled = false;
            ConstraintLayout uploadLayout = (ConstraintLayout) UploadFragment.getRootView(uploadFragment).findViewById(R.id.clUpload);
            uploadLayout.setVisibility(View.VISIBLE);
            ProgressBar progressBar = (ProgressBar) UploadFragment.getRootView(uploadFragment).findViewById(R.id.progressUpload);
            // The bar is zeroed as well as hidden so the next upload starts from an empty bar.
            progressBar.setProgress(0);
            progressBar = (ProgressBar) UploadFragment.getRootView(uploadFragment).findViewById(R.id.progressUpload);
            progressBar.setVisibility(View.GONE);
            TextView cancelText = (TextView) UploadFragment.getRootView(uploadFragment).findViewById(R.id.txtCancel);
            cancelText.setVisibility(View.GONE);
            uploadFragment.resetUploadView();
            // The call is cancelled only after the screen is reset, and the field is read and
            // null-checked again.
            Call<ResponseBody> uploadCall = uploadFragment.responseHolder;
            if (uploadCall != null) {
                uploadCall.cancel();
            }
        }

    }

}
