// Stand-in for MPAndroidChart 3.1.0's data.PieDataSet.
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet extends DataSet<PieEntry> {
    private float selectionShift = 18f;
    private float sliceSpace;

    public PieDataSet(List<PieEntry> values, String label) {
        super(values, label);
    }

    public float getSelectionShift() {
        return selectionShift;
    }

    public void setSelectionShift(float shift) {
        selectionShift = shift;
    }

    public float getSliceSpace() {
        return sliceSpace;
    }

    /**
     * No 0–20 clamp or dp conversion here, unlike the library.
     */
    public void setSliceSpace(float space) {
        sliceSpace = space;
    }
}
