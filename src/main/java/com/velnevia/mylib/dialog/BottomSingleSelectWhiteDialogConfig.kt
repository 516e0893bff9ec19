/*
 * Configures the white bottom list dialog with no padding, square corners, a grey background and
 * the same pressed colour as the blue variant.
 */
package com.velnevia.mylib.dialog

import android.content.Context
import com.mylhyl.circledialog.callback.ConfigDialog
import com.mylhyl.circledialog.params.DialogParams
import com.velnevia.mylib.R
import com.velnevia.mylib.utils.getCompatColor

internal class BottomSingleSelectWhiteDialogConfig(val context: Context) : ConfigDialog {
    override fun onConfig(params: DialogParams) {
        params.backgroundColorPress = context.getCompatColor(R.color.blueLightBg)
        // All four padding slots are zero, while the blue variant pads with the space dimension.
        params.mPadding = intArrayOf(0, 0, 0, 0)
        params.backgroundColor = context.getCompatColor(R.color.grayBg)
        params.radius = 0
    }
}
