/*
 * Turns x-axis positions into month labels. An in-range index picks a label from months, keeping
 * the text after the first dash. Any other position is wrapped into 1..12 and zero-padded.
 */
package com.velnevia.mylib.wdiget.chart

import com.github.mikephil.charting.formatter.ValueFormatter

class MonthXAxisFormatter(var months: List<String>?) : ValueFormatter() {
    override fun getFormattedValue(value: Float): String {
        var value = value
        months?.run {
            if (value < 0 || value >= size)
                // Leaves only the run lambda, so an out-of-range value falls through to the
                // numeric path below.
                return@run
            this[value.toInt()].run {
                val secIdx = indexOf('-')
                return if (secIdx < 0 || secIdx >= length - 1)
                    this + " 月"
                else
                    substring(secIdx + 1, length) + "月"
            }
        }

        // Wraps into 1..12: 14 gives 2, 0 gives 12 and -1 gives 11.
        if (value > 12) value = (value - 1) % 12f + 1
        else if (value <= 0) value = (value % 12) + 12

        return (if (value < 10) "0${value.toInt()}" else value.toInt().toString()) + "月"
    }
}
