/*
 * Marker popup shown above a highlighted chart point. For candle entries it shows the high; for
 * other entries it shows y. The value is shown either as a percentage or scaled to 万/亿 units,
 * depending on showAsPercent.
 */
package com.velnevia.mylib.wdiget.chart

import android.content.Context
import android.widget.TextView
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.CandleEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF
import com.velnevia.mylib.R
import com.velnevia.mylib.utils.getPercentHundred
import com.velnevia.mylib.utils.getPrice

class MyMarkView(context: Context, layoutResource: Int) : MarkerView(context, layoutResource) {

    private val tvContent: TextView = findViewById(R.id.tv_content)

    var showAsPercent = false
        /**
         * Renames the generated setter so it does not clash on the JVM with the explicit
         * setShowAsPercent(Boolean) below.
         */
        @JvmName("setShowAsPercentP") set

    fun setShowAsPercent(value: Boolean) { showAsPercent = value }

    override fun refreshContent(e: Entry, highlight: Highlight) {
        if (e is CandleEntry) {
            if (showAsPercent) tvContent.text = getPercentHundred(e.high.toDouble())
            else
                tvContent.text = when {
                    // Scales by magnitude: 25000 becomes getPrice(2.5) + 万. Negative values always
                    // take this unscaled branch.
                    e.high < 10000 -> getPrice(e.high.toDouble())
                    e.high < 100000000 -> getPrice(e.high.toDouble() / 10000) + "万"
                    else -> getPrice(e.high.toDouble() / 100000000) + "亿"
                }
        } else {
            if (showAsPercent) tvContent.text = getPercentHundred(e.y.toDouble())
            else
                tvContent.text = when {
                    e.y < 10000 -> getPrice(e.y.toDouble())
                    e.y < 100000000 -> getPrice(e.y.toDouble() / 10000) + "万"
                    else -> getPrice(e.y.toDouble() / 100000000) + "亿"
                }
        }

        // Called after the text is set, so MarkerView measures and lays out the view with the new
        // content.
        super.refreshContent(e, highlight)
    }

    override fun getOffset(): MPPointF {
        // Centres the marker horizontally on the point and places its bottom edge at the point.
        return MPPointF((-(width / 2)).toFloat(), (-height).toFloat())
    }
}
