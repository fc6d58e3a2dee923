// Stand-in for com.github.mikephil.charting.data.PieDataSet (MPAndroidChart, not served here).
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/** The slices of a pie with their look. */
public class PieDataSet {

    private final List<PieEntry> entries;
    private int[] colors = {0xff8ceaff};
    private float sliceSpace;
    private int valueTextColor = 0xff000000;
    private float valueTextSize = 17f;
    private boolean drawValues = true;

    public PieDataSet(List<PieEntry> entries, String label) {
        // The label is dropped, unlike MPAndroidChart, which keeps it.
        this.entries = entries != null ? entries : new ArrayList<>();
    }

    public int getEntryCount() {
        return entries.size();
    }

    /** The entry object that was given, not a copy. */
    public PieEntry getEntryForIndex(int index) {
        return entries.get(index);
    }

    public void setColors(int... colors) {
        this.colors = colors.clone();
    }

    /** The colours repeat when there are more slices than colours. */
    public int getColor(int index) {
        return colors[index % colors.length];
    }

    /** The gap between slices, in dp. */
    public void setSliceSpace(float spaceDp) {
        // Stored as given, while MPAndroidChart clamps it to 0–20 and converts it to pixels.
        sliceSpace = spaceDp;
    }

    public float getSliceSpace() {
        return sliceSpace;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }

    /** In dp. */
    public void setValueTextSize(float size) {
        // Kept in dp, while MPAndroidChart stores pixels.
        valueTextSize = size;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }
}
