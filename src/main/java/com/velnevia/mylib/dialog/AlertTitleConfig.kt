/*
 * Styles the alert title with size 15, two above the message and buttons, in the tip text colour.
 */
package com.velnevia.mylib.dialog

import android.content.Context
import com.mylhyl.circledialog.callback.ConfigTitle
import com.mylhyl.circledialog.params.TitleParams
import com.velnevia.mylib.R
import com.velnevia.mylib.utils.getCompatColor

internal class AlertTitleConfig(val context: Context) : ConfigTitle {
    override fun onConfig(params: TitleParams) {
        params.textSize = 15
        params.textColor = context.getCompatColor(R.color.textColorTip)
    }
}
