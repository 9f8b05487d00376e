/*
 * Shared helpers for the permission component: a modal alert dialog builder and a check that
 * storage permission handling should follow Android 13 rules.
 */
package com.dratetor.react.component.permission.kt

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Build

var language: String = "cn"

fun showDialog(
    context: Context,
    dialogInfo: Array<out String>,
    negativeClick: (dialog: DialogInterface, which: Int) -> Unit,
    neutralClick: ((dialog: DialogInterface, which: Int) -> Unit)?
) {
    val dialog = AlertDialog.Builder(
        context, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert
    )
    // dialogInfo must hold at least three entries: message, negative button text and neutral
    // button text; fewer throws an index error.
    val info = dialogInfo[0]
    val exitString = dialogInfo[1]
    val settingString = dialogInfo[2]
    dialog.setNegativeButton(exitString) { dialog, which ->
        negativeClick(dialog, which)
    }
    // The neutral button appears only when its text is non-empty and a handler is given.
    if (settingString.isNotEmpty() && null != neutralClick) {
        dialog.setNeutralButton(settingString) { dialog, which ->
            neutralClick(dialog, which)
        }
    }
    dialog.setMessage(info)
    // Not cancelable, so the dialog closes only through one of its buttons.
    dialog.setCancelable(false)
    dialog.show()
}

/**
 * Both the device SDK and the app's target SDK must be at least TIRAMISU (33); a device on 34 with
 * target 31 returns false, keeping the older storage permissions.
 */
fun inAndroid33OrHigher(context: Context): Boolean {
    return android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            context.applicationInfo.targetSdkVersion >= Build.VERSION_CODES.TIRAMISU
}
