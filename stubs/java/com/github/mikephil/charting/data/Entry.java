// Stand-in for com.github.mikephil.charting.data.Entry (MPAndroidChart, not served here).
package com.github.mikephil.charting.data;

/** A chart value: its y. */
public class Entry {

    private final float y;

    public Entry(float x, float y) {
        // x is dropped here, unlike MPAndroidChart's Entry, which keeps it.
        this.y = y;
    }

    public float getY() {
        return y;
    }
}
