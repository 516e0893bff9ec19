/*
 * Styles the alert's message with text size 13, the same size both buttons use, in the normal text
 * colour.
 */
package com.velnevia.mylib.dialog

import android.content.Context
import com.mylhyl.circledialog.callback.ConfigText
import com.mylhyl.circledialog.params.TextParams
import com.velnevia.mylib.R
import com.velnevia.mylib.utils.getCompatColor

internal class AlertTextConfig(val context: Context) : ConfigText {
    override fun onConfig(params: TextParams) {
        params.textSize = 13
        params.textColor = context.getCompatColor(R.color.textColorNormal)
    }
}
