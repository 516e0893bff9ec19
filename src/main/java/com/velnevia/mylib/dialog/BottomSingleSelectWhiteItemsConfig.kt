/*
 * Styles the white list rows with a white background, the normal text colour, size 16, one-unit
 * dividers and row height 64.
 */
package com.velnevia.mylib.dialog

import android.content.Context
import android.graphics.Color
import com.mylhyl.circledialog.callback.ConfigItems
import com.mylhyl.circledialog.params.ItemsParams
import com.velnevia.mylib.R
import com.velnevia.mylib.utils.getCompatColor

internal class BottomSingleSelectWhiteItemsConfig(val context: Context) : ConfigItems {
    override fun onConfig(params: ItemsParams) {
        params.dividerHeight = 1
        params.textSize = 16
        // The 64 height matches the height set in BottomSingleSelectWhiteNegativeConfig, so cancel
        // is as tall as each row.
        params.itemHeight = 64
        params.backgroundColor = Color.WHITE
        params.textColor = context.getCompatColor(R.color.textColorNormal)
    }

}
