/*
 * Styles the rows of the blue bottom list with one-unit dividers, text size 18 and blue text,
 * larger than its size-12 title.
 */
package com.velnevia.mylib.dialog

import android.content.Context
import com.mylhyl.circledialog.callback.ConfigItems
import com.mylhyl.circledialog.params.ItemsParams
import com.velnevia.mylib.R
import com.velnevia.mylib.utils.getCompatColor

internal class BottomSingleSelectItemsConfig(val context: Context) : ConfigItems {
    override fun onConfig(params: ItemsParams) {
        params.dividerHeight = 1
        params.textSize = 18
        params.textColor = context.getCompatColor(R.color.textBlue)
    }
}
