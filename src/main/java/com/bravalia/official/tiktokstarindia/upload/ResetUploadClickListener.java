/*
 * Click handler that returns the upload screen to its starting state by calling the fragment's
 * resetUploadView, with no other effect.
 */
package com.bravalia.official.tiktokstarindia.upload;

import android.view.View;

final class ResetUploadClickListener implements View.OnClickListener {
    final UploadFragment uploadFragment;

    ResetUploadClickListener(UploadFragment uploadFragment) {
        this.uploadFragment = uploadFragment;
    }

    @Override
    public final void onClick(View view) {
        uploadFragment.resetUploadView();
    }
}
