// Stand-in for MPAndroidChart 3.1.0's formatter.ValueFormatter (turns an axis or entry value into a label).
package com.github.mikephil.charting.formatter;

public abstract class ValueFormatter {
    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }
}
