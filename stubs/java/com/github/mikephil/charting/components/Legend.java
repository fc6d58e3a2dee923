// Stand-in for com.github.mikephil.charting.components.Legend (MPAndroidChart, not served here).
// This stand-in draws no legend.
package com.github.mikephil.charting.components;

/** A chart's legend. */
public class Legend {

    /**
     * Does nothing here, unlike MPAndroidChart, which hides or shows the legend.
     */
    public void setEnabled(boolean enabled) {
    }
}
