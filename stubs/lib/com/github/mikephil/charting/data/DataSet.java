// Stand-in for MPAndroidChart 3.1.0's data.DataSet (entries of one series with its label and drawing options).
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> {
    protected List<T> mValues;
    private final String label;
    private List<Integer> colors = new ArrayList<>();
    private boolean drawValues = true;
    private boolean drawIcons = true;
    private boolean highlightEnabled = true;
    private float formSize = Float.NaN;
    private float valueTextSize = 17f;

    /**
     * Computes no minimum or maximum, unlike the library's constructor.
     */
    public DataSet(List<T> values, String label) {
        mValues = values == null ? new ArrayList<T>() : values;
        this.label = label;
        colors.add(0xFF8CEAFF);
    }

    public List<T> getValues() {
        return mValues;
    }

    public String getLabel() {
        return label;
    }

    public int getEntryCount() {
        return mValues.size();
    }

    public T getEntryForIndex(int index) {
        return mValues.get(index);
    }

    public int getEntryIndex(T e) {
        return mValues.indexOf(e);
    }

    public int getColor() {
        return colors.get(0);
    }

    public void setColor(int color) {
        colors = new ArrayList<>();
        colors.add(color);
    }

    public List<Integer> getColors() {
        return colors;
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    public boolean isDrawIconsEnabled() {
        return drawIcons;
    }

    public void setDrawIcons(boolean enabled) {
        drawIcons = enabled;
    }

    public boolean isHighlightEnabled() {
        return highlightEnabled;
    }

    public void setHighlightEnabled(boolean enabled) {
        highlightEnabled = enabled;
    }

    public float getFormSize() {
        return formSize;
    }

    public void setFormSize(float formSize) {
        this.formSize = formSize;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    /**
     * Stores the size as given; the library converts it from dp to pixels.
     */
    public void setValueTextSize(float size) {
        valueTextSize = size;
    }
}
