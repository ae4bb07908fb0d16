/*
 * Forwards upload progress reported by the file request body to the upload screen's progress bar,
 * with one setProgress call per report.
 */
package com.bravalia.official.tiktokstarindia.upload;

import android.widget.ProgressBar;

import com.bravalia.official.tiktokstarindia.R;

import io.upload.progress.body.FileListener;

public final class UploadProgressListener implements FileListener.ProgressListener {
    final VideoUploadTask uploadTask;

    UploadProgressListener(VideoUploadTask uploadTask) {
        this.uploadTask = uploadTask;
    }

    @Override
    public void onProgress(int progress) {
        ProgressBar progressBar = (ProgressBar) UploadFragment.getRootView(uploadTask.uploadFragment).findViewById(R.id.progressUpload);
        // The value is passed on unchanged, so its scale must match the bar's maximum.
        progressBar.setProgress(progress);
    }
}
