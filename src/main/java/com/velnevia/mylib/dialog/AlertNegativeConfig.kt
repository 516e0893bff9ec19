/*
 * Styles the alert's cancel button with text size 13 and a light text colour, differing from the
 * sure button only in colour.
 */
package com.velnevia.mylib.dialog

import android.content.Context
import com.mylhyl.circledialog.callback.ConfigButton
import com.mylhyl.circledialog.params.ButtonParams
import com.velnevia.mylib.R
import com.velnevia.mylib.utils.getCompatColor

internal class AlertNegativeConfig(val context: Context) : ConfigButton {
    override fun onConfig(params: ButtonParams) {
        params.textSize = 13
        params.textColor = context.getCompatColor(R.color.textColorLight)
    }
}
