/*
 * Configures alert dialogs built by DialogFactory.getAlertDialog with a pressed background colour
 * from resources, width fraction 0.8 and corner radius 12.
 */
package com.velnevia.mylib.dialog

import android.content.Context
import com.mylhyl.circledialog.callback.ConfigDialog
import com.mylhyl.circledialog.params.DialogParams
import com.velnevia.mylib.R
import com.velnevia.mylib.utils.getCompatColor

internal class AlertDialogConfig(val context: Context) : ConfigDialog {
    override fun onConfig(params: DialogParams) {
        params.backgroundColorPress = context.getCompatColor(R.color.blueLightBg)
        params.width = 0.8f
        params.radius = 12
    }
}
