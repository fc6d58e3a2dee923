// Stand-in for com.github.mikephil.charting.data.PieData (MPAndroidChart, not served here).
package com.github.mikephil.charting.data;

/** A pie chart's data: one data set. */
public class PieData {

    private final PieDataSet dataSet;

    public PieData(PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }

    /** The sum of the slice values. */
    public float getYValueSum() {
        float sum = 0f;
        for (int i = 0; i < dataSet.getEntryCount(); i++) sum += dataSet.getEntryForIndex(i).getY();
        return sum;
    }
}
