// Stand-in for com.github.mikephil.charting.data.Entry (MPAndroidChart, not served here).
package com.github.mikephil.charting.data;

/** A chart value: x and y. */
public class Entry {

    private final float x;
    private final float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
