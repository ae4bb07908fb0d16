/*
 * Submit-button handler that checks that a video has been chosen before starting the upload,
 * telling the user by toast either way.
 */
package com.bravalia.official.tiktokstarindia.upload;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.bravalia.official.tiktokstarindia.temp.utils.Utils;

final class SubmitUploadClickListener implements View.OnClickListener {
    final UploadFragment uploadFragment;

    SubmitUploadClickListener(UploadFragment uploadFragment) {
        this.uploadFragment = uploadFragment;
    }

    @Override
    public final void onClick(View view) {
        String path = uploadFragment.videoPath;
        Utils utils;
        // A null path and an empty path both count as no selection and fall through to the prompt
        // below.
        if (path != null) {
            if (path.length() > 0) {
                utils = Utils.Companion.Instance();

                FragmentActivity activity = this.uploadFragment.getActivity();

                String message = "Uploading...";
                utils.showToast(activity, message);
                // The upload starts after the toast is shown; the return keeps the prompt from
                // appearing too.
                uploadFragment.startUpload();
                return;
            }
        }

        utils = Utils.Companion.Instance();

        FragmentActivity activity = this.uploadFragment.getActivity();

        String message = "Please select mp4 file for upload";
        utils.showToast(activity, message);
    }
}
