/*
 * Handles the route response for the travel cost screen and draws the result on the map. Each
 * outcome first clears the calculating flag. A network failure, a null body or unusable map data
 * shows an indefinite snackbar whose retry action sets the flag back to true. An empty route list
 * shows a short message. Otherwise the method counts the calculation toward interstitial ads and
 * prepares a MapData with polyline and marker options for every route. It snaps origin and
 * destination to the first route's ends, then adds markers, polylines and toll pins to the map.
 * Finally it selects the saved route and records daily usage in preferences.
 */
package app.ui.listeners;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.widget.TextView;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.material.snackbar.Snackbar;

import eu.torriro.travelcostcalculator.R;
import eu.torriro.travelcostcalculator.models.MapData;
import eu.torriro.travelcostcalculator.models.Routes;
import eu.torriro.travelcostcalculator.models.route.Route;
import eu.torriro.travelcostcalculator.models.route.Toll;
import eu.torriro.travelcostcalculator.ui.fragments.TravelCostFragment;

import androidx.core.content.ContextCompat;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import app.common.DimensionUtils;

import app.ui.widget.SnackbarHelper;
import app.travel.cost.helpers.drawing.ScaleType;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class RouteResponseCallback implements Callback<Routes> {

    public final TravelCostFragment fragment;

    public RouteResponseCallback(TravelCostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Call<Routes> call, Throwable t) {
        // The failure is only logged at debug level; the user sees a generic "check internet"
        // message whatever the cause.
        Timber.d(t);
        fragment.getViewModel().setCalculating(false);
        fragment.getSnackbarHelper().showSnackbarWithDuration(
                fragment.getString(R.string.check_internet),
                Snackbar.LENGTH_INDEFINITE,
                fragment.getString(R.string.retry),
                (view) -> fragment.getViewModel().setCalculating(true));
    }

    @Override
    public void onResponse(Call<Routes> call, Response<Routes> response) {
        // The calculating flag is cleared and old snackbars are dismissed before the body is
        // checked, so every outcome below starts from a quiet state.
        fragment.getViewModel().setCalculating(false);
        fragment.getSnackbarHelper().dismissAll();

        // With a null response body nothing is drawn, and the user gets an indefinite snackbar with
        // retry.
        if (response.body() == null) {
            fragment.getSnackbarHelper().showSnackbarWithDuration(
                    fragment.getString(R.string.unexpected_error),
                    Snackbar.LENGTH_INDEFINITE,
                    fragment.getString(R.string.retry),
                    (view) -> fragment.getViewModel().setCalculating(true));
            Timber.w("Response body is null");
        } else if (response.body().getRoutes().isEmpty()) {
            SnackbarHelper snackbarHelper = fragment.getSnackbarHelper();
            String message = fragment.getString(R.string.no_route_found);
            // Builds the snackbar by hand with the helper's callback and colours, so it looks like
            // the helper's own snackbars but is short and has no action.
            snackbarHelper.dismissAll();
            Snackbar snackbar = Snackbar.make(snackbarHelper.rootView, message, Snackbar.LENGTH_SHORT);
            snackbar.addCallback(snackbarHelper.callback);
            snackbar.setTextColor(snackbarHelper.textColor);
            snackbar.setActionTextColor(snackbarHelper.actionTextColor);
            snackbar.setBackgroundTint(snackbarHelper.backgroundColor);
            snackbar.show();
        } else {
            // Show the interstitial on every second calculation
            if (fragment.interstitialAd != null) {
                // Worked through with the defaults 2 and 1: the first calculation gives 2≠1, no
                // ad, count 2. The second gives 2=2, show, threshold 4, count 3. The third gives
                // 4≠3. The fourth gives 4=4, threshold 6.
                boolean isShowInterstitial = DimensionUtils.getPrefInt("show_interstitial", 2) == DimensionUtils.getPrefInt("travel_calculations", 1);
                if (isShowInterstitial)
                    DimensionUtils.putPrefInt("show_interstitial", DimensionUtils.getPrefInt("show_interstitial", 2) + 2);

                // The count is taken after the comparison and rises only when an interstitial
                // object exists, so calculations without one don't advance the cycle.
                DimensionUtils.putPrefInt("travel_calculations", DimensionUtils.getPrefInt("travel_calculations", 1) + 1);
                if (isShowInterstitial) fragment.interstitialAd.show();
            }

            // From here the body is known to be non-null and to hold at least one route.
            Routes routes = response.body();
            MapData mapData = new MapData();
            if (!routes.getRoutes().isEmpty()) {
                mapData.setRoutes(routes.getRoutes());
                // Options are keyed by Route, so the drawing loop below finds each route's
                // polyline by the same object.
                mapData.tempData.polylineOptions = new HashMap<>();
                // Set when marker options can't be built, and then the whole MapData is dropped.
                boolean failed = false;
                boolean isFirstRoute = true;
                for (Route route : routes.getRoutes()) {
                    // Each route's points become its polyline; the first route's points also fix
                    // the origin and destination.
                    List<LatLng> directionPoints = route.getDirectionPoints();
                    // The first route is drawn wider and above the alternatives
                    PolylineOptions polylineOptions = new PolylineOptions()
                            .width(DimensionUtils.dpToPx(isFirstRoute ? 5 : 4))
                            .color(ContextCompat.getColor(fragment.activity, isFirstRoute ? R.color.colorBlue : R.color.md_grey_700))
                            .zIndex(isFirstRoute ? 5.0F : 4.0F);
                    polylineOptions.addAll(directionPoints);
                    mapData.tempData.polylineOptions.put(route, polylineOptions);
                    if (isFirstRoute) {
                        // The text gathered here is used only as the log message when building
                        // marker options throws.
                        StringBuilder debugInfo = new StringBuilder();
                        if (fragment.activity.findViewById(R.id.tv_from) != null
                                && fragment.activity.findViewById(R.id.tv_destination) != null) {
                            debugInfo.append(String.format("prepareMapData Origin Text: %s",
                                    ((TextView) fragment.activity.findViewById(R.id.tv_from)).getText()));
                            debugInfo.append(String.format("prepareMapData Destination Text: %s",
                                    ((TextView) fragment.activity.findViewById(R.id.tv_destination)).getText()));
                            if (fragment.activity.findViewById(R.id.tv_to) != null) {
                                debugInfo.append(String.format("prepareMapData Stops Text: %s",
                                        ((TextView) fragment.activity.findViewById(R.id.tv_to)).getText()));
                            }
                        }
                        debugInfo.append(String.format("prepareMapData Origin: %s",
                                fragment.getViewModel().getOrigin().toString()))
                                .append(String.format("prepareMapData Destination: %s",
                                        fragment.getViewModel().getDestination().toString()));
                        // Snap origin and destination to the ends of the route
                        fragment.getViewModel().getOrigin().setLatLng(directionPoints.get(0));
                        // Overwrites the view model's origin and destination with the route's
                        // first and last points, so markers sit on the drawn line. This needs at
                        // least one point.
                        fragment.getViewModel().getDestination().setLatLng(directionPoints.get(directionPoints.size() - 1));
                        debugInfo.append(String.format("prepareMapData Origin After Modification: %s",
                                fragment.getViewModel().getOrigin().toString()))
                                .append(String.format("prepareMapData Destination After Modification: %s",
                                        fragment.getViewModel().getDestination().toString()));
                        // Any exception while building the four marker options marks the data as
                        // failed instead of ending the callback.
                        try {
                            mapData.tempData.startPointMarkerOptions = new MarkerOptions()
                                    .position(fragment.getViewModel().getOrigin().getLatLng())
                                    .title(fragment.getString(R.string.starting_point));
                            mapData.tempData.endPointMarkerOptions = new MarkerOptions()
                                    .position(fragment.getViewModel().getDestination().getLatLng())
                                    .title(fragment.getString(R.string.destination_point));
                            mapData.tempData.startPointCircleMarkerOptions = new MarkerOptions()
                                    .position(fragment.getViewModel().getOrigin().getLatLng())
                                    .title(fragment.getString(R.string.starting_point))
                                    .anchor(0.5F, 0.5F);
                            // The circle options use a centred anchor; the plain options keep the
                            // default anchor.
                            mapData.tempData.endPointCircleMarkerOptions = new MarkerOptions()
                                    .position(fragment.getViewModel().getDestination().getLatLng())
                                    .title(fragment.getString(R.string.destination_point))
                                    .anchor(0.5F, 0.5F);
                        } catch (Exception ex) {
                            Timber.d(ex, debugInfo.toString());
                            failed = true;
                        }
                    }
                    isFirstRoute = false;
                }
                // A failure on the first route discards all routes, and the else branch below
                // shows the error snackbar.
                if (failed) {
                    mapData = null;
                }
            } else {
                mapData = null;
            }

            // MapData is stored in the view model before any map objects are added, and the code
            // below reads it back from there.
            if (mapData != null) {
                fragment.getViewModel().setMapData(mapData);

                // The start marker is built from the circle options, centred on the point, and its
                // icon is a 16 dp circle.
                fragment.getViewModel().mapData.setStartPointMarker(
                        fragment.map.addMarker(fragment.getViewModel().mapData.tempData.startPointCircleMarkerOptions));
                Marker startPointMarker = fragment.getViewModel().mapData.getStartPointMarker();
                // Start, destination and stop icons are 16 dp bitmaps drawn the same way; they
                // differ only in the second colour and the label text.
                Bitmap startBitmap = Bitmap.createBitmap(DimensionUtils.convertDpToPx(16.0F),
                        DimensionUtils.convertDpToPx(16.0F), Bitmap.Config.ARGB_8888);
                Canvas startCanvas = new Canvas(startBitmap);
                DimensionUtils.drawCircleMarker(startCanvas,
                        new RectF(0.0F, 0.0F, DimensionUtils.convertDpToPx(16.0F), DimensionUtils.convertDpToPx(16.0F)),
                        ScaleType.AspectFit, "", Color.argb(255, 224, 224, 224), Color.argb(255, 72, 177, 155), false);
                startPointMarker.setIcon(BitmapDescriptorFactory.fromBitmap(startBitmap));

                fragment.getViewModel().mapData.setDestPointCircleMarker(
                        fragment.map.addMarker(fragment.getViewModel().mapData.tempData.endPointCircleMarkerOptions));
                Marker destPointCircleMarker = fragment.getViewModel().mapData.getDestPointCircleMarker();
                Bitmap destBitmap = Bitmap.createBitmap(DimensionUtils.convertDpToPx(16.0F),
                        DimensionUtils.convertDpToPx(16.0F), Bitmap.Config.ARGB_8888);
                Canvas destCanvas = new Canvas(destBitmap);
                DimensionUtils.drawCircleMarker(destCanvas,
                        new RectF(0.0F, 0.0F, DimensionUtils.convertDpToPx(16.0F), DimensionUtils.convertDpToPx(16.0F)),
                        ScaleType.AspectFit, "", Color.argb(255, 224, 224, 224), Color.argb(255, 255, 104, 89), false);
                destPointCircleMarker.setIcon(BitmapDescriptorFactory.fromBitmap(destBitmap));

                // The destination gets a second marker from the plain options, with the default
                // anchor and the destination title; the start gets only its circle marker.
                fragment.getViewModel().mapData.setDestPointMarker(
                        fragment.map.addMarker(fragment.getViewModel().mapData.tempData.endPointMarkerOptions));

                HashMap<Route, Polyline> polylines = new HashMap<>();
                // The index i is compared with the selected route index to decide which toll pins
                // start visible.
                for (int i = 0; i < fragment.getViewModel().mapData.getRoutes().size(); i++) {
                    Route route = fragment.getViewModel().mapData.getRoutes().get(i);
                    // With one leg there are no stops; with n legs, legs 0 to n-2 end at stops.
                    for (int j = 0; j < route.getLegs().size(); j++) {
                        // Every leg except the last one ends at an intermediate stop
                        if (route.getLegs().size() > 1 && j != route.getLegs().size() - 1) {
                            Marker stopMarker = fragment.map.addMarker(new MarkerOptions()
                                    .position(route.getLegs().get(j).getEndLocation().getLatLng()));
                            stopMarker.setTitle(fragment.activity.getString(R.string.stop) + " "
                                    + route.getLegs().get(j).getEndAddress());
                            // Stops are labelled A to Z
                            int stopNumber = j + 1;
                            String label;
                            if (stopNumber > 0 && stopNumber < 27) {
                                label = String.valueOf((char) (stopNumber + 64));
                            } else {
                                label = "";
                            }
                            Bitmap stopBitmap = Bitmap.createBitmap(DimensionUtils.convertDpToPx(16.0F),
                                    DimensionUtils.convertDpToPx(16.0F), Bitmap.Config.ARGB_8888);
                            Canvas stopCanvas = new Canvas(stopBitmap);
                            DimensionUtils.drawCircleMarker(stopCanvas,
                                    new RectF(0.0F, 0.0F, DimensionUtils.convertDpToPx(16.0F), DimensionUtils.convertDpToPx(16.0F)),
                                    ScaleType.AspectFit, label, Color.argb(255, 224, 224, 224), Color.argb(255, 50, 50, 59), false);
                            stopMarker.setIcon(BitmapDescriptorFactory.fromBitmap(stopBitmap));
                            // Stop markers are stored per leg in the view model's map data.
                            fragment.getViewModel().mapData.getLegMarker().put(route.getLegs().get(j), stopMarker);
                        }
                    }
                    // Every route's polyline is added; the selected route is styled later by
                    // selectRoute.
                    polylines.put(route, fragment.map.addPolyline(
                            fragment.getViewModel().mapData.tempData.polylineOptions.get(route)));
                    for (Toll toll : route.getTolls()) {
                        // A toll already in the marker map, by the Toll's equality, is not added
                        // again, so a toll on several routes gets one pin.
                        if (!fragment.getViewModel().mapData.getTollMarker().containsKey(toll)) {
                            Marker tollMarker = fragment.map.addMarker(new MarkerOptions().position(toll.getLatLng())
                                    .title(toll.getInfo().get(0).getName()));
                            tollMarker.setIcon(fragment.pinIcon);
                            // Tolls of routes other than the selected one start hidden
                            if (i != fragment.getViewModel().routeIndex) {
                                tollMarker.setVisible(false);
                            }
                            fragment.getViewModel().mapData.getTollMarker().put(toll, tollMarker);
                        }
                    }
                }
                fragment.getViewModel().mapData.setPolyline(polylines);
                // Marker clicks go to updateTollSnippet, and its boolean result tells the map
                // whether the click was handled.
                fragment.map.setOnMarkerClickListener(marker -> fragment.updateTollSnippet(marker));
                // One route button is shown per returned route, and selectRoute then applies the
                // saved index.
                fragment.setRouteButtonsCount(fragment.getViewModel().mapData.getRoutes().size());
                fragment.selectRoute(fragment.getViewModel().routeIndex);

                fragment.setTripDetailsVisible(true);
                // Stores the current day of the year (1 to 366) and adds one to the daily try
                // count. This method only increases that count and never resets it.
                DimensionUtils.putPrefInt("lastCalculationDay", Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
                DimensionUtils.putPrefInt("dailyTries", DimensionUtils.getPrefInt("dailyTries", 0) + 1);
            } else {
                // Used when building the marker options failed; the flag is cleared again and a
                // retry snackbar is shown.
                fragment.getViewModel().setCalculating(false);
                fragment.getSnackbarHelper().showSnackbarWithDuration(
                        fragment.getString(R.string.unexpected_error),
                        Snackbar.LENGTH_INDEFINITE,
                        fragment.getString(R.string.retry),
                        (view) -> fragment.getViewModel().setCalculating(true));
                Timber.w("MapData is null");
            }
        }
    }
}
