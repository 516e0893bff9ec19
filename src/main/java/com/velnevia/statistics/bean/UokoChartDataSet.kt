/*
 * Bar data set whose entry lookup is a plain list search.
 */
package com.velnevia.statistics.bean

import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry

class UokoChartDataSet(datas: List<BarEntry>? = null, label: String = "") : BarDataSet(datas, label){

    /**
     * Runs indexOf over mValues and returns -1 when e is not found.
     */
    override fun getEntryIndex(e: BarEntry?): Int {
        return mValues.indexOf(e)
    }
}
