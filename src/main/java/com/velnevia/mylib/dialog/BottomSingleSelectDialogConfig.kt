/*
 * Configures the blue bottom single-select dialog with a pressed colour, corner radius 15 and
 * padding.
 */
package com.velnevia.mylib.dialog

import android.content.Context
import com.mylhyl.circledialog.callback.ConfigDialog
import com.mylhyl.circledialog.params.DialogParams
import com.velnevia.mylib.R
import com.velnevia.mylib.utils.getCompatColor
import com.velnevia.mylib.utils.getDimen

internal class BottomSingleSelectDialogConfig(val context: Context) : ConfigDialog {
    override fun onConfig(params: DialogParams) {
        params.backgroundColorPress = context.getCompatColor(R.color.blueLightBg)
        // The space dimension goes in the first and third slots and zero in the other two.
        params.mPadding = intArrayOf(context.getDimen(R.dimen.space), 0, context.getDimen(R.dimen.space), 0)
        params.radius = 15
    }
}
