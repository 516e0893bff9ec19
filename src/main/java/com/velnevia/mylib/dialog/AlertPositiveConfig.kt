/*
 * Styles the alert's sure button with text size 13, the same as the cancel button, and a blue text
 * colour from resources.
 */
package com.velnevia.mylib.dialog

import android.content.Context
import com.mylhyl.circledialog.callback.ConfigButton
import com.mylhyl.circledialog.params.ButtonParams
import com.velnevia.mylib.R
import com.velnevia.mylib.utils.getCompatColor

internal class AlertPositiveConfig(val context: Context) : ConfigButton {
    override fun onConfig(params: ButtonParams) {
        params.textColor = context.getCompatColor(R.color.textBlue)
        params.textSize = 13
    }
}
