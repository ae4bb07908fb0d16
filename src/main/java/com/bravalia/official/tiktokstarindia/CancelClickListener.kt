package com.bravalia.official.tiktokstarindia

import android.content.DialogInterface

/**
 * "Cancel" on the storage rationale dialog: only closes it.
 */
object CancelClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }
}
