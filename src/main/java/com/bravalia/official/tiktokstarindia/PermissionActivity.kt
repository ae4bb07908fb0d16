/*
 * Gives subclasses a storage-permission gate through requestStoragePermission and a
 * PermissionCallback. Below API 23, or when WRITE_EXTERNAL_STORAGE is already granted, the
 * callback's onAllow runs at once. Otherwise the system prompt is shown with request code 101, and
 * onRequestPermissionsResult either calls requestStoragePermission again or shows one of two
 * explanation dialogs. The callback is kept in permissionCallback so those later calls, and
 * onActivityResult for code 102, can reach it.
 */
package com.bravalia.official.tiktokstarindia

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import java.util.ArrayList
import java.util.HashMap

@Suppress("UNCHECKED_CAST")
open class PermissionActivity : AppCompatActivity() {
    /**
     * Holds the last callback passed to requestStoragePermission; when it is null, a grant calls
     * nothing.
     */
    var permissionCallback: PermissionCallback? = null

    interface PermissionCallback {
        fun onAllow()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            101 -> {
                // Seeded as granted, so a non-empty result that omits this permission still counts
                // as granted. An empty grantResults, which the system sends when the request is
                // interrupted, does nothing.
                val perms = HashMap<String, Int>()
                perms[Manifest.permission.WRITE_EXTERNAL_STORAGE] = PackageManager.PERMISSION_GRANTED
                if (grantResults.isNotEmpty()) {
                    for (i in permissions.indices)
                        perms[permissions[i]] = grantResults[i]
                    if (perms[Manifest.permission.WRITE_EXTERNAL_STORAGE] == PackageManager.PERMISSION_GRANTED) {
                        // Calling requestStoragePermission again re-checks the grant, which now
                        // passes, so the saved callback's onAllow runs.
                        requestStoragePermission(permissionCallback)
                    } else {
                        // This is true after a denial that did not block future prompts; false
                        // otherwise, which leads to the dialog that asks for the settings screen.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            val builder = AlertDialog.Builder(this)
                            builder.setMessage("Storage permission is required for show and download status Please allow storage permission")
                            builder.setCancelable(false)
                            builder.setPositiveButton("Yes", PermissionRationaleListener(this))
                            builder.setNegativeButton("Cancel", CancelClickListener)

                            val dialog = builder.create()
                            dialog.show()
                        } else {
                            val builder = AlertDialog.Builder(this)
                            builder.setMessage("Storage permission is mandatory, Please goto setting and enable storage permission")
                            builder.setCancelable(false)
                            builder.setPositiveButton("Yes", SettingsRedirectListener(this))

                            val dialog = builder.create()
                            dialog.show()
                        }


                    }
                }
            }
        }

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Any result with code 102 re-checks the permission using the saved callback.
            102 -> requestStoragePermission(permissionCallback)
        }
    }


    fun requestStoragePermission(permissionCallback: PermissionCallback?) {

        this.permissionCallback = permissionCallback
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val readExternalStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            val listPermissionsNeeded = ArrayList<String>()

            if (readExternalStoragePermission != PackageManager.PERMISSION_GRANTED)
                listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)

            if (!listPermissionsNeeded.isEmpty()) {
                ActivityCompat.requestPermissions(this, listPermissionsNeeded.toTypedArray(), 101)
            }else{
                if(permissionCallback!=null) permissionCallback.onAllow()
            }
        } else {
            if(permissionCallback!=null) permissionCallback.onAllow()
        }

    }


}
