/*
 * Writes the pie chart's centre text for the selected slice. The label is chosen by whether the
 * slice is the first entry in the list.
 */
package app.ui.listeners;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import eu.torriro.travelcostcalculator.R;
import eu.torriro.travelcostcalculator.ui.fragments.TripDetailsFragment;

import java.util.ArrayList;

public class PieChartSelectionListener implements OnChartValueSelectedListener {

    public final TripDetailsFragment fragment;
    public final ArrayList entries;

    public PieChartSelectionListener(TripDetailsFragment fragment, ArrayList entries) {
        this.fragment = fragment;
        this.entries = entries;
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        PieEntry pe = (PieEntry) e;
        // The check is a reference comparison: the object at index 0 is labelled tolls, and any
        // other entry is labelled fuel.
        fragment.mChart.setCenterText(fragment.generateCenterText(pe,
                entries.get(0) == e ? fragment.getResources().getString(R.string.tolls)
                        : fragment.getResources().getString(R.string.fuel)));
    }

    /**
     * Clearing the selection does nothing, so the last centre text stays.
     */
    @Override
    public void onNothingSelected() {

    }
}
