/*
 * Uses a vertical, non-reversed linear layout manager that swallows index errors during child
 * layout. The fragment argument is not kept.
 */
package app.ui.listeners;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import eu.torriro.travelcostcalculator.ui.fragments.FindPlaceFragment;

import timber.log.Timber;

public class SafeLinearLayoutManager extends LinearLayoutManager {

    public SafeLinearLayoutManager(FindPlaceFragment fragment, Context context) {
        super(context, LinearLayoutManager.VERTICAL, false);
    }

    // Logs instead of crashing when the data changes during layout
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // An IndexOutOfBoundsException here is logged at debug level, and that layout pass
            // ends without children being laid out.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Timber.d(e);
        }
    }
}
