// Stand-in for MPAndroidChart 3.1.0's components.AxisBase (range, granularity, lines and label formatter).
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public abstract class AxisBase extends ComponentBase {
    private ValueFormatter valueFormatter;
    private float granularity = 1f;
    private boolean centerAxisLabels;
    private boolean drawAxisLine = true;
    private boolean drawGridLines = true;
    private int gridColor = 0xFFA0A0A0;
    private int axisLineColor = 0xFFA0A0A0;
    /**
     * Unset bounds read as NaN here, while the library's getters return bounds computed from the
     * chart's data.
     */
    private float axisMinimum = Float.NaN;
    private float axisMaximum = Float.NaN;

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    /**
     * Stores null as given, so the getter can return null; the library swaps in a default
     * formatter instead, so its getter never does.
     */
    public void setValueFormatter(ValueFormatter f) {
        valueFormatter = f;
    }

    public float getGranularity() {
        return granularity;
    }

    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public boolean isCenterAxisLabelsEnabled() {
        return centerAxisLabels;
    }

    public void setCenterAxisLabels(boolean enabled) {
        centerAxisLabels = enabled;
    }

    public void setDrawAxisLine(boolean enabled) {
        drawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public int getGridColor() {
        return gridColor;
    }

    public void setGridColor(int color) {
        gridColor = color;
    }

    public int getAxisLineColor() {
        return axisLineColor;
    }

    public void setAxisLineColor(int color) {
        axisLineColor = color;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    public float getAxisMaximum() {
        return axisMaximum;
    }

    public void setAxisMaximum(float max) {
        axisMaximum = max;
    }
}
