// Stand-in for MPAndroidChart 3.1.0's data.PieEntry (slice value, label and user data).
package com.github.mikephil.charting.data;

public class PieEntry extends Entry {
    private final String label;

    public PieEntry(float value, String label, Object data) {
        super(0f, value);
        this.label = label;
        setData(data);
    }

    public float getValue() {
        return getY();
    }

    public String getLabel() {
        return label;
    }
}
