// Stand-in for com.github.mikephil.charting.highlight.Highlight (MPAndroidChart, not served here).
package com.github.mikephil.charting.highlight;

/** A highlighted value: its x (for a pie, the slice index). */
public class Highlight {

    private final float x;

    public Highlight(float x, float y, int dataSetIndex) {
        // y and dataSetIndex are dropped, unlike MPAndroidChart, which keeps them.
        this.x = x;
    }

    public float getX() {
        return x;
    }
}
