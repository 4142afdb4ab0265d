// Stand-in for MPAndroidChart (not served): the data of a pie chart, one data set.
package com.github.mikephil.charting.data;

public class PieData {
    private final PieDataSet dataSet;

    public PieData(PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }

    public void setDrawValues(boolean enabled) {
        dataSet.setDrawValues(enabled);
    }

    public boolean isHighlightEnabled() {
        return dataSet.isHighlightEnabled();
    }

    public void setHighlightEnabled(boolean enabled) {
        dataSet.setHighlightEnabled(enabled);
    }
}
