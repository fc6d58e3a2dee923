// Stand-in for com.github.mikephil.charting.listener.OnChartValueSelectedListener (MPAndroidChart,
// not served here).
package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/** Told when a chart value is highlighted, or when the highlight is cleared. */
public interface OnChartValueSelectedListener {

    void onValueSelected(Entry e, Highlight h);

    void onNothingSelected();
}
