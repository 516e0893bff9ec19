// Stand-in for MPAndroidChart 3.1.0's data.LineData.
package com.github.mikephil.charting.data;

public class LineData extends ChartData<LineDataSet> {
}
