// Stand-in for MPAndroidChart 3.1.0's data.CandleEntry (only the high the marker reads).
package com.github.mikephil.charting.data;

public class CandleEntry extends Entry {
    private final float high;

    public CandleEntry(float x, float high) {
        super(x, high);
        this.high = high;
    }

    public float getHigh() {
        return high;
    }
}
