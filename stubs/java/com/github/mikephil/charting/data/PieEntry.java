// Stand-in for com.github.mikephil.charting.data.PieEntry (MPAndroidChart, not served here).
package com.github.mikephil.charting.data;

/** One pie slice's value. */
public class PieEntry extends Entry {

    public PieEntry(float value) {
        super(0f, value);
    }

    public float getValue() {
        return getY();
    }
}
