/*
 * Handles a tap on the upload area by asking the hosting MainActivity for storage permission; once
 * it is allowed, opens a system chooser limited to MP4 videos, whose result comes back to the
 * fragment's onActivityResult.
 */
package com.bravalia.official.tiktokstarindia.upload

import android.content.Intent
import android.view.View

import com.bravalia.official.tiktokstarindia.MainActivity
import com.bravalia.official.tiktokstarindia.PermissionActivity.PermissionCallback

internal class UploadClickListener(private val uploadFragment: UploadFragment) : View.OnClickListener{
    override fun onClick(view: View?) {

        if(uploadFragment.activity != null) {
            (uploadFragment.activity!! as MainActivity).requestStoragePermission(object : PermissionCallback {
                override fun onAllow() {
                    val galleryIntent = Intent()
                    galleryIntent.type = "video/mp4"
                    galleryIntent.action = Intent.ACTION_GET_CONTENT
                    // The fragment's fixed requestCode of 1 is what onActivityResult matches to
                    // accept this pick.
                    uploadFragment.startActivityForResult(Intent.createChooser(galleryIntent, "Select Tiktok Video"), uploadFragment.requestCode)
                }
            })
        }
    }
}
