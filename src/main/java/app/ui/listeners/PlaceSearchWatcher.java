/*
 * Watches the place search field. With a places adapter, it searches at once at two characters and
 * then debounces longer input. Each keystroke cancels the pending timer, and a new search is
 * scheduled 600 ms later. With no adapter, the typed text appears as a single tappable row that
 * saves a place by that name. An empty field clears the list.
 */
package app.ui.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.recyclerview.widget.LinearLayoutManager;

import eu.torriro.travelcostcalculator.R;
import eu.torriro.travelcostcalculator.models.TravelPlace;
import eu.torriro.travelcostcalculator.ui.fragments.FindPlaceFragment;

import java.util.ArrayList;
import java.util.Timer;

import app.common.DimensionUtils;

import app.ui.stops.IconTextAdapter;
import app.ui.stops.PlaceAutocompleteFilter;
import app.ui.widget.RecyclerItemClickListener;

public class PlaceSearchWatcher implements TextWatcher {

    public final FindPlaceFragment fragment;
    /**
     * A one-element array holding the row-click listener currently attached, so it can be swapped.
     */
    public final RecyclerItemClickListener[] touchListeners;

    public PlaceSearchWatcher(FindPlaceFragment fragment, RecyclerItemClickListener[] touchListeners) {
        this.fragment = fragment;
        this.touchListeners = touchListeners;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Cancelling here, before afterTextChanged schedules a new task, restarts the 600 ms wait
        // on every keystroke.
        if (fragment.pollTimer != null) fragment.pollTimer.cancel();
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (fragment.placesAdapter != null) {
            // At exactly two characters the filter runs at once, and the delayed search below is
            // also scheduled.
            if (s.length() == 2) {
                new PlaceAutocompleteFilter(fragment.placesAdapter).filter(s.toString());
            }

            // Below two characters the search starts over, so a new, shorter name is searched.
            if (s.length() < 2) {
                fragment.searchCount = 0;
                return;
            }

            // When text gets shorter, nothing is scheduled: after typing "Pari" (count 4),
            // deleting to "Par" (length 3) returns here.
            if (fragment.searchCount > s.length()) return;

            // Stores the longest length reached, so only growing or equal input schedules a
            // search.
            fragment.searchCount = s.length();

            // Search once typing has paused
            fragment.pollTimer = new Timer();
            fragment.pollTimer.schedule(new PlaceSearchTask(this, s), 600L);
        } else if (s.length() > 0) {
            ArrayList<String> list = new ArrayList<>();
            list.add(s.toString());

            ArrayList<Integer> listIcons = new ArrayList<>();
            listIcons.add(R.drawable.ic_placeholder_2);
            LinearLayoutManager layoutManager = new SafeLinearLayoutManager(fragment, fragment.activity);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            final IconTextAdapter adapter = new IconTextAdapter(R.layout.location_gps_map_holder, list, listIcons);

            fragment.mRvPlaces.setLayoutManager(layoutManager);
            fragment.mRvPlaces.setAdapter(adapter);
            // Removes the previous row listener first; otherwise every keystroke would add
            // another, and one tap would save several times.
            if (touchListeners[0] != null)
                fragment.mRvPlaces.removeOnItemTouchListener(touchListeners[0]);

            touchListeners[0] = new RecyclerItemClickListener(fragment.activity, (view, position) -> {
                DimensionUtils.hideKeyboard(fragment.activity);
                // The place name is read from the text when the row is tapped.
                fragment.savePlace(new TravelPlace(s.toString()));
            });
            fragment.mRvPlaces.addOnItemTouchListener(touchListeners[0]);
        } else {
            // Empty text with no places adapter clears the list.
            fragment.mRvPlaces.setAdapter(null);
        }
    }
}
