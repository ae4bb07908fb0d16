/*
 * Runnable that enforces a minimum height of 270dp on the upload area, keeping its current width.
 */
package com.bravalia.official.tiktokstarindia.upload;

import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bravalia.official.tiktokstarindia.R;
import com.bravalia.official.tiktokstarindia.temp.utils.Utils;

final class ResizeUploadLayoutTask implements Runnable {
    final UploadFragment uploadFragment;

    ResizeUploadLayoutTask(UploadFragment uploadFragment) {
        this.uploadFragment = uploadFragment;
    }

    @Override
    public final void run() {
        ConstraintLayout uploadLayout = (ConstraintLayout) UploadFragment.getRootView(uploadFragment).findViewById(R.id.clUpload);
        // getHeight() is 0 until the view has been laid out, so the check below also applies on an
        // unmeasured view.
        int height = uploadLayout.getHeight();
        Utils utils = Utils.Companion.Instance();

        // Keep the upload area at least 270dp high
        if (height < utils.dpToPx(270)) {
            int width = uploadLayout.getWidth();

            // An area 200dp high becomes 270dp high; one of 300dp is left as it is.
            uploadLayout.setLayoutParams(new LinearLayout.LayoutParams(width, utils.dpToPx(270)));
        }

    }
}
