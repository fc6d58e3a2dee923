// Stand-in for com.github.mikephil.charting.components.Description (MPAndroidChart, not served
// here). This stand-in draws no description; it keeps whether one is wanted.
package com.github.mikephil.charting.components;

/** A chart's description label. */
public class Description {

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
