// Stand-in for com.github.mikephil.charting.components.Description (MPAndroidChart, not served
// here). This stand-in draws no description.
package com.github.mikephil.charting.components;

/** A chart's description label. */
public class Description {

    /**
     * Does nothing here, unlike MPAndroidChart, which hides or shows the description.
     */
    public void setEnabled(boolean enabled) {
    }
}
