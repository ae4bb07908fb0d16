package com.bravalia.official.tiktokstarindia

import android.content.DialogInterface

/**
 * "Yes" on the storage rationale dialog: asks for the permission again for the same callback.
 */
class PermissionRationaleListener(private val activity: PermissionActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        activity.requestStoragePermission(activity.permissionCallback)
    }
}
