/*
 * Formats y-axis labels as a percentage or as a big-number string, chosen at each call by the
 * mutable showAsPercent flag.
 */
package com.velnevia.mylib.wdiget.chart

import com.github.mikephil.charting.formatter.ValueFormatter
import com.velnevia.mylib.utils.getBigNumberStr
import com.velnevia.mylib.utils.getPercentHundred

/**
 * Y轴标注格式化
 * @param showAsPercent 是否显示为百分数
 */
class MyYAxisFormatter(var showAsPercent: Boolean = false) : ValueFormatter() {
    override fun getFormattedValue(value: Float): String {
        if (showAsPercent) return getPercentHundred(value.toDouble())
        return getBigNumberStr(value.toDouble())
    }
}
