/*
 * Styles the blue bottom list's cancel button with blue text and styleText 1, and sets no text
 * size here.
 */
package com.velnevia.mylib.dialog

import android.content.Context
import com.mylhyl.circledialog.callback.ConfigButton
import com.mylhyl.circledialog.params.ButtonParams
import com.velnevia.mylib.R
import com.velnevia.mylib.utils.getCompatColor

internal class BottomSingleSelectNegativeConfig(val context: Context) : ConfigButton {
    override fun onConfig(params: ButtonParams) {
        params.textColor = context.getCompatColor(R.color.textBlue)
        params.styleText = 1
    }

}
