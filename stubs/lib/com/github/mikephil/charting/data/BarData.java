// Stand-in for MPAndroidChart 3.1.0's data.BarData (bar width and grouping of several bar sets).
package com.github.mikephil.charting.data;

public class BarData extends ChartData<BarDataSet> {
    private float barWidth = 0.85f;

    public float getBarWidth() {
        return barWidth;
    }

    public void setBarWidth(float width) {
        barWidth = width;
    }

    /** Moves entry i of set j to fromX + i * groupWidth + groupSpace / 2 + (j + 1/2) * (barWidth + barSpace). */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        int sets = mDataSets.size();
        if (sets <= 1) return;
        float groupWidth = sets * (barWidth + barSpace) + groupSpace;
        for (int j = 0; j < sets; j++) {
            BarDataSet set = mDataSets.get(j);
            for (int i = 0; i < set.getEntryCount(); i++) {
                set.getEntryForIndex(i).setX(fromX + i * groupWidth + groupSpace / 2 + (j + 0.5f) * (barWidth + barSpace));
            }
        }
    }
}
