/*
 * Styles the optional title of the blue bottom list at size 12, smaller than its items, in the tip
 * text colour.
 */
package com.velnevia.mylib.dialog

import android.content.Context
import com.mylhyl.circledialog.callback.ConfigTitle
import com.mylhyl.circledialog.params.TitleParams
import com.velnevia.mylib.R
import com.velnevia.mylib.utils.getCompatColor

internal class BottomSingleSelectTitleConfig(val context: Context) : ConfigTitle {
    override fun onConfig(params: TitleParams) {
        params.textSize = 12
        params.textColor = context.getCompatColor(R.color.textColorTip)
    }
}
