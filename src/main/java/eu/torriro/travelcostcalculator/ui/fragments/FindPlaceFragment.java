/*
 * Shows one search screen whose StopType, read from the arguments, sets the hint and decides where
 * savePlace stores the chosen place. Premium users get a RecyclerView of predictions from
 * PlaceSearchAdapter, and a tapped row becomes a TravelPlace. The current-location button goes
 * through the permission request and a provider check, then a timer that polls every second under
 * a loading snackbar. Every path ends in close, which pops the back stack. onDestroyView stops the
 * timers, the snackbar and any location updates that may still be running.
 */
package eu.torriro.travelcostcalculator.ui.fragments;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import eu.torriro.travelcostcalculator.R;
import eu.torriro.travelcostcalculator.models.TravelPlace;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import app.common.DimensionUtils;

import app.trip.viewmodel.TripViewModel;
import app.ui.base.LifecycleFragment;
import app.ui.base.StopType;
import app.ui.listeners.LocationPollTask;
import app.ui.listeners.PlaceSearchWatcher;
import app.ui.listeners.PremiumClickListener;
import app.ui.listeners.SafeLinearLayoutManager;
import app.ui.stops.PlaceSearchAdapter;
import app.ui.widget.RecyclerItemClickListener;

import app.location.CancelListener;
import app.location.LocationService;
import app.location.OpenLocationSettingsListener;

/**
 * Finds a place for the origin, the destination or a stop: typed text, the current location or,
 * for premium users, a suggestion from the places search. The place is stored in the trip and the
 * screen closes.
 */
public class FindPlaceFragment extends LifecycleFragment {

    /**
     * The request code that onRequestPermissionsResult matches to retry the location request.
     */
    public static final int LOCATION_PERMISSION_REQUEST = 7;

    /**
     * Runs the LocationPollTask; each location request cancels the old timer and replaces it.
     */
    public Timer gpsTimer;
    /**
     * Only cancelled here, in onDestroyView, if something has set it.
     */
    public Timer pollTimer;
    /**
     * Suggestions while typing, for premium users only (null otherwise).
     */
    public PlaceSearchAdapter placesAdapter;
    public int searchCount;
    /**
     * Kept so that its location updates can be removed before a new request and when the view is
     * destroyed.
     */
    public LocationService locationHelper;
    /**
     * The snackbar shown while the location is polled.
     */
    public Snackbar locationLoading;

    public RecyclerView mRvPlaces;
    public EditText mEtSearch;

    public FindPlaceFragment() {

    }

    public static FindPlaceFragment getInstance(StopType stopType) {
        FindPlaceFragment fragment = new FindPlaceFragment();
        Bundle bundle = new Bundle();
        // The StopType is stored as its index, which getStopType looks up in StopType.all, so the
        // index must match that array's order.
        bundle.putInt("findLocationFor", stopType.index);
        fragment.setArguments(bundle);
        return fragment;
    }

    public StopType getStopType() {
        // Needs the arguments that getInstance sets.
        return StopType.all[getArguments().getInt("findLocationFor")];
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_find_place, container, false);
        mEtSearch = view.findViewById(R.id.et_search);
        mRvPlaces = view.findViewById(R.id.rv_places);
        View premiumOffer = view.findViewById(R.id.tv_premium_offer);

        // Origin and Destination have their own hints; any other StopType counts as a stop.
        mEtSearch.setHint(getStopType() == StopType.Origin ? R.string.starting_point
                : getStopType() == StopType.Destination ? R.string.destination_point : R.string.stop);
        view.findViewById(R.id.iv_back).setOnClickListener(v -> close());
        view.findViewById(R.id.current_location).setOnClickListener(v -> requestCurrentLocation());

        if (getPremiumViewModel().subscribed.getValue()) {
            placesAdapter = new PlaceSearchAdapter(activity, android.R.layout.simple_list_item_2);
            mRvPlaces.setLayoutManager(new SafeLinearLayoutManager(this, activity));
            mRvPlaces.setAdapter(placesAdapter);
            mRvPlaces.addOnItemTouchListener(new RecyclerItemClickListener(activity, (row, position) -> {
                // The keyboard is hidden before savePlace closes the screen.
                DimensionUtils.hideKeyboard(activity);
                // The row position indexes predictions, so the rows and the predictions must stay
                // in the same order.
                savePlace(new TravelPlace(placesAdapter.predictions.get(position).fullText));
            }));
            premiumOffer.setVisibility(View.GONE);
        } else {
            premiumOffer.setOnClickListener(new PremiumClickListener(this));
        }
        mEtSearch.addTextChangedListener(new PlaceSearchWatcher(this, new RecyclerItemClickListener[1]));
        // Focus goes to the search field so the user can type at once.
        mEtSearch.requestFocus();
        return view;
    }

    /**
     * Stores the place as the origin, the destination or the stop at "position", then closes.
     */
    public void savePlace(TravelPlace place) {
        TripViewModel viewModel = getViewModel();
        if (getStopType() == StopType.Origin) {
            viewModel.setOrigin(place);
        } else if (getStopType() == StopType.Destination) {
            viewModel.setDestination(place);
        } else {
            // The stops screen put its rows into the places before opening this screen, so
            // "position" is the row's index among them.
            List<TravelPlace> places = new ArrayList<>(viewModel.placesData.getValue().values());
            // The values are copied into a list so one entry can be replaced by index. The index
            // must be less than the number of places.
            places.set(getArguments().getInt("position"), place);
            viewModel.setPlaces(places, false);
            viewModel.updatePlaces(viewModel.placesData.getValue(), false);
        }
        close();
    }

    public void close() {
        // The keyboard is hidden while the fragment's views still exist, before the back stack is
        // popped.
        DimensionUtils.hideKeyboard(activity);
        activity.getSupportFragmentManager().popBackStack();
    }

    /**
     * Polls the location service every second (LocationPollTask stops after 6 tries or a fix).
     * With GPS and network location off, the location settings are offered instead.
     */
    public void requestCurrentLocation() {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_PERMISSION_REQUEST);
            // Returns at once; onRequestPermissionsResult calls this method again if the user
            // grants the permission.
            return;
        }
        // A second tap cancels the old timer and removes the old listener, so two polls never run
        // at the same time.
        if (gpsTimer != null) gpsTimer.cancel();
        if (locationHelper != null) locationHelper.locationManager.removeUpdates(locationHelper);
        locationHelper = new LocationService(activity);
        if (!locationHelper.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                && !locationHelper.locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.find_place_gps_disabled)
                    .setMessage(R.string.find_place_gps_disabled_message)
                    .setPositiveButton(R.string.settings_button,
                            new OpenLocationSettingsListener(locationHelper, activity))
                    .setNegativeButton(android.R.string.cancel, new CancelListener(locationHelper))
                    .show();
            return;
        }
        getSnackbarHelper().showLoading(getString(R.string.find_place_finding_location), activity);
        // Kept so that onDestroyView can dismiss this snackbar even if the helper has since moved
        // on to another one.
        locationLoading = getSnackbarHelper().loadingSnackbar;
        gpsTimer = new Timer();
        // With delay 0 and a period of 1000 ms, the first poll runs immediately on the timer's own
        // thread.
        gpsTimer.schedule(new LocationPollTask(this, new int[1], new Location[1]), 0L, 1000L);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A denial, or a cancelled request with empty results, does nothing, and the button can be
        // tapped again to ask once more.
        if (requestCode == LOCATION_PERMISSION_REQUEST && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            requestCurrentLocation();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Timer threads keep running after the view is gone unless they are cancelled.
        if (pollTimer != null) pollTimer.cancel();
        if (gpsTimer != null) gpsTimer.cancel();
        if (locationLoading != null) locationLoading.dismiss();
        if (locationHelper != null && locationHelper.locationManager != null) {
            locationHelper.locationManager.removeUpdates(locationHelper);
        }
    }
}
