/*
 * Runs a place autocomplete search once the search delay has passed, on the UI thread.
 */
package app.ui.listeners;

import android.text.Editable;

import java.util.TimerTask;

import app.ui.stops.PlaceAutocompleteFilter;

public class PlaceSearchTask extends TimerTask {

    public final PlaceSearchWatcher watcher;
    public final Editable text;

    public PlaceSearchTask(PlaceSearchWatcher watcher, Editable text) {
        this.watcher = watcher;
        this.text = text;
    }

    @Override
    public void run() {
        // Skips the search when the fragment has no activity.
        if (watcher.fragment.activity == null) return;

        watcher.fragment.activity.runOnUiThread(() -> {
            // The text is read when the task runs, not when it was scheduled, and empty text is
            // not filtered.
            if (!text.toString().equals("")) {
                new PlaceAutocompleteFilter(watcher.fragment.placesAdapter).filter(text.toString());
            }
        });
    }
}
