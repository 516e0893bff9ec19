// Stand-in for MPAndroidChart 3.1.0's data.ChartData (the data sets a chart shows).
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartData<T extends DataSet<? extends Entry>> {
    protected List<T> mDataSets = new ArrayList<>();

    /**
     * Adds null too and updates no min/max, unlike the library.
     */
    public void addDataSet(T set) {
        mDataSets.add(set);
    }

    public List<T> getDataSets() {
        return mDataSets;
    }

    public int getDataSetCount() {
        return mDataSets.size();
    }

    public void setHighlightEnabled(boolean enabled) {
        for (T set : mDataSets) set.setHighlightEnabled(enabled);
    }

    public void setDrawValues(boolean enabled) {
        for (T set : mDataSets) set.setDrawValues(enabled);
    }
}
