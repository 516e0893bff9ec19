// Stand-in for MPAndroidChart 3.1.0's data.BarDataSet.
package com.github.mikephil.charting.data;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> {
    private int gradientStart;
    private int gradientEnd;

    public BarDataSet(List<BarEntry> values, String label) {
        super(values, label);
    }

    public void setGradientColor(int startColor, int endColor) {
        gradientStart = startColor;
        gradientEnd = endColor;
    }

    /**
     * Returns an int pair; the library returns a GradientColor.
     */
    public int[] getGradientColor() {
        return new int[]{gradientStart, gradientEnd};
    }
}
