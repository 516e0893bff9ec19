// Stand-in for MPAndroidChart 3.1.0's charts.PieChart (holds its data; a tap picks the slice under it, clockwise from 12 o'clock).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;

public class PieChart extends Chart<PieData> {
    private boolean drawHole = true;
    private boolean drawEntryLabels = true;
    private int selectedIndex = -1;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isDrawHoleEnabled() {
        return drawHole;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setDrawEntryLabels(boolean enabled) {
        drawEntryLabels = enabled;
    }

    @Override
    public void setData(PieData data) {
        selectedIndex = -1;
        super.setData(data);
    }

    /** A tap outside the pie, or on the slice already selected, deselects. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) return true;
        if (event.getActionMasked() != MotionEvent.ACTION_UP) return super.onTouchEvent(event);
        performClick();
        // Any ACTION_UP counts as a tap, measured from the view centre with half the shorter side
        // as the radius and no rotation. MPAndroidChart instead uses its offsets and rotation
        // angle, and treats a drag as rotation rather than a tap.
        int index = sliceAt(event.getX() - getWidth() / 2f, event.getY() - getHeight() / 2f);
        selectedIndex = index == selectedIndex ? -1 : index;
        if (mSelectionListener == null) return true;
        if (selectedIndex < 0) {
            mSelectionListener.onNothingSelected();
        } else {
            PieEntry e = mData.getDataSet().getEntryForIndex(selectedIndex);
            mSelectionListener.onValueSelected(e, new Highlight(selectedIndex, e.getY(), 0));
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private int sliceAt(float dx, float dy) {
        PieDataSet set = mData == null ? null : mData.getDataSet();
        if (set == null || Math.hypot(dx, dy) > Math.min(getWidth(), getHeight()) / 2f) return -1;
        float total = 0;
        for (PieEntry e : set.getValues()) total += e.getY();
        if (total <= 0) return -1;
        double angle = (Math.toDegrees(Math.atan2(dy, dx)) + 450) % 360;
        float end = 0;
        for (int i = 0; i < set.getEntryCount(); i++) {
            end += set.getEntryForIndex(i).getY() / total * 360f;
            if (angle < end) return i;
        }
        return -1;
    }
}
