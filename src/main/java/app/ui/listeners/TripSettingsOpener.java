/*
 * Refits the route to the map whenever the bottom sheet changes state. It also opens the trip
 * settings as a cancelable dialog sheet.
 */
package app.ui.listeners;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import eu.torriro.travelcostcalculator.ui.fragments.TravelCostFragment;
import eu.torriro.travelcostcalculator.ui.fragments.TripSettingsFragment;

public class TripSettingsOpener extends BottomSheetBehavior.BottomSheetCallback {

    public final TravelCostFragment fragment;

    public TripSettingsOpener(TravelCostFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Refits the route to the map on each sheet state change; fitRouteToMap picks by the state.
     */
    @Override
    public void onStateChanged(View bottomSheet, int newState) {
        fragment.fitRouteToMap();
    }

    /**
     * Sliding does nothing; only completed state changes refit the route.
     */
    @Override
    public void onSlide(View bottomSheet, float slideOffset) {
    }

    public void showTripSettings(View view) {
        // A new settings sheet is created on each call. It is shown with the fragment's manager
        // and tagged with its class name.
        TripSettingsFragment sheetFragment = new TripSettingsFragment();
        sheetFragment.setCancelable(true);
        sheetFragment.show(fragment.getFragmentManager(), TripSettingsFragment.class.getName());
    }
}
