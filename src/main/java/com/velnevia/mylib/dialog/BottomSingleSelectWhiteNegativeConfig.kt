/*
 * Styles the white list's cancel button to match its rows: white background, normal text colour,
 * text size 16 and height 64, the same values BottomSingleSelectWhiteItemsConfig uses.
 */
package com.velnevia.mylib.dialog

import android.content.Context
import android.graphics.Color
import com.mylhyl.circledialog.callback.ConfigButton
import com.mylhyl.circledialog.params.ButtonParams
import com.velnevia.mylib.R
import com.velnevia.mylib.utils.getCompatColor

internal class BottomSingleSelectWhiteNegativeConfig(val context: Context) : ConfigButton {
    override fun onConfig(params: ButtonParams) {
        params.textSize = 16
        params.height = 64
        params.backgroundColor = Color.WHITE
        params.textColor = context.getCompatColor(R.color.textColorNormal)
    }

}
