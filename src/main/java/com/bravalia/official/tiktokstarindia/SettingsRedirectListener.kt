package com.bravalia.official.tiktokstarindia

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/**
 * "Yes" on the storage-mandatory dialog: opens this app's details in the system settings. The
 * return comes back to PermissionActivity.onActivityResult as request code 102, which checks again.
 */
class SettingsRedirectListener(private val activity: PermissionActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
        activity.startActivityForResult(intent, 102)
    }
}
