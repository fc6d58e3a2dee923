/*
 * Polls for the current location from a timer thread and hands each check to the UI thread. The
 * two one-element arrays act as mutable counters shared by every run of the task. Each run either
 * stops polling or asks the location helper for a location and counts the attempt. When a location
 * arrives it is saved as a place named by its coordinates. When attempts run out, a retry snackbar
 * appears instead.
 */
package app.ui.listeners;

import android.location.Location;

import eu.torriro.travelcostcalculator.R;
import eu.torriro.travelcostcalculator.models.TravelPlace;
import eu.torriro.travelcostcalculator.ui.fragments.FindPlaceFragment;

import java.util.TimerTask;

public class LocationPollTask extends TimerTask {

    public final FindPlaceFragment fragment;
    public final int[] attempts;
    public final Location[] locations;

    public LocationPollTask(FindPlaceFragment fragment, int[] attempts, Location[] locations) {
        this.fragment = fragment;
        this.attempts = attempts;
        this.locations = locations;
    }

    @Override
    public void run() {
        // The task runs off the UI thread, so it quits when the fragment has no activity to post
        // to.
        if (fragment.activity == null) return;

        fragment.activity.runOnUiThread(() -> {
            // Poll until a location is found or the attempts run out
            if (attempts[0] == 6 || locations[0] != null) {

                // Stopping dismisses the fragment's snackbars and cancels its GPS timer, so no
                // further runs arrive.
                if (fragment.getSnackbarHelper() != null) fragment.getSnackbarHelper().dismissAll();
                if (fragment.gpsTimer != null) fragment.gpsTimer.cancel();
                if (locations[0] != null) {
                    // The place name is "latitude,longitude", for example 48.2 and 16.37 give
                    // "48.2,16.37".
                    fragment.savePlace((new TravelPlace(locations[0].getLatitude(),
                            locations[0].getLongitude(),
                            String.format("%s,%s", String.valueOf(locations[0].getLatitude()), String.valueOf(locations[0].getLongitude())))));
                } else {
                    // With no location after six attempts, the retry action calls
                    // requestCurrentLocation on the fragment.
                    fragment.getSnackbarHelper().showActionSnackbar(
                            fragment.getString(R.string.error_get_location),
                            fragment.activity.getString(R.string.retry),
                            (view) -> fragment.requestCurrentLocation());
                }
            } else {
                locations[0] = fragment.locationHelper.updateLocation();
                // The counter goes up after each request: with 0 to 5 counted, the next run
                // requests again, and at 6 the poll stops.
                attempts[0]++;
            }
        });
    }
}
