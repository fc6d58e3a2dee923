// Stand-in for com.github.mikephil.charting.components.Legend (MPAndroidChart, not served here).
// This stand-in draws no legend; it keeps whether one is wanted.
package com.github.mikephil.charting.components;

/** A chart's legend. */
public class Legend {

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
