/*
 * Shared chart colours and a year-month date format for the statistics module. The colour arrays
 * are resolved from the application context on first access. The index helpers wrap any index by
 * the array size, so the number of series need not match the number of colours.
 */
package com.velnevia.statistics

import com.blankj.utilcode.util.Utils
import com.velnevia.mylib.utils.getCompatColor
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

val barColors by lazy {
    intArrayOf(
        getCompatColor(Utils.getApp(), R.color.chart_blue),
        getCompatColor(Utils.getApp(), R.color.chart_green),
        getCompatColor(Utils.getApp(), R.color.chart_gray)
    )
}

/**
 * Cycles blue, green, gray; index 4 gives green. The index must be non-negative, because a
 * negative remainder would index out of bounds.
 */
fun barColor(index: Int) = barColors[index % 3]

val topColors by lazy {
    intArrayOf(
        getCompatColor(Utils.getApp(), R.color.chart_orange_top),
        getCompatColor(Utils.getApp(), R.color.chart_green_top),
        getCompatColor(Utils.getApp(), R.color.chart_blue_top),
        getCompatColor(Utils.getApp(), R.color.chart_orange_top)
    )
}

val bottomColors by lazy {
    intArrayOf(
        getCompatColor(Utils.getApp(), R.color.chart_orange_bottom),
        getCompatColor(Utils.getApp(), R.color.chart_green_bottom),
        getCompatColor(Utils.getApp(), R.color.chart_blue_bottom),
        getCompatColor(Utils.getApp(), R.color.chart_orange_bottom)
    )
}

/**
 * Top and bottom arrays pair by position to form one gradient per bar. Index 3 repeats orange, so
 * index 4 wraps back to orange too.
 */
fun topBarColor(index: Int) = topColors[index % 4]

fun bottomBarColor(index: Int) = bottomColors[index % 4]

/**
 * Produces a four-digit year, a dash and a two-digit month.
 */
val YYYY_MMDATE_FORMATER =
    SimpleDateFormat("yyyy-MM", Locale.SIMPLIFIED_CHINESE)

fun Date.YYYY_MMDateFormat(): String {
    return YYYY_MMDATE_FORMATER.format(this)
}
