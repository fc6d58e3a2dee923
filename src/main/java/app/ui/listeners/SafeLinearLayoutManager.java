package app.ui.listeners;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import eu.torriro.travelcostcalculator.ui.fragments.FindPlaceFragment;

import y.a.b;

public class SafeLinearLayoutManager extends LinearLayoutManager {

    public SafeLinearLayoutManager(FindPlaceFragment fragment, Context context) {
        super(LinearLayoutManager.VERTICAL, false);
    }

    // Logs instead of crashing when the data changes during layout
    @Override
    public void c(RecyclerView.v_2 recycler, RecyclerView.a0 state) {
        try {
            // An IndexOutOfBoundsException thrown during layout is caught here, so that layout
            // pass ends early instead of crashing the list.
            super.c(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            b.d.a(e);
        }
    }
}
