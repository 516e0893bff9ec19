// Stand-in for MPAndroidChart 3.1.0's charts.BarChart.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;

public class BarChart extends BarLineChartBase<BarData> {
    private boolean drawBarShadow;
    private boolean fitBars;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarData getBarData() {
        return mData;
    }

    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    public void setFitBars(boolean enabled) {
        fitBars = enabled;
    }

    public boolean isFitBarsEnabled() {
        return fitBars;
    }

    /** Needs the data already set; see BarData.groupBars. */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        if (mData == null) throw new RuntimeException("You need to set data for the chart before grouping bars.");
        mData.groupBars(fromX, groupSpace, barSpace);
        // Only redraws, where MPAndroidChart calls notifyDataSetChanged so the axis ranges are
        // recomputed after grouping.
        invalidate();
    }
}
