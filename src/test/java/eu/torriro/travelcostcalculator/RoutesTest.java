/*
 * Runs whole trips from the app's start: setting places on TripViewModel makes the app request
 * routes, and the tests check the map's polylines and markers, the route and boat/bridge toggles,
 * the details sheet's texts, chart and toll list, the toll prices and the error snackbars. AppRun
 * starts the activity, awaits the details and finds snackbars, while visibleTolls and bridgeMarker
 * read the toll markers kept in mapData. The unreachable-server case replaces the routes client's
 * api field, and it must be cleared again so that later requests work.
 */
package eu.torriro.travelcostcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.Marker;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.snackbar.Snackbar;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.network.RoutesApi;
import app.network.RoutesApiClient;
import app.trip.viewmodel.TripViewModel;
import app.ui.listeners.RouteResponseCallback;
import app.ui.stops.HeaderWrapperAdapter;
import eu.torriro.travelcostcalculator.models.TravelPlace;
import eu.torriro.travelcostcalculator.models.TripData;
import eu.torriro.travelcostcalculator.models.route.Route;
import eu.torriro.travelcostcalculator.ui.activities.MainActivity;
import eu.torriro.travelcostcalculator.ui.fragments.TravelCostFragment;
import eu.torriro.travelcostcalculator.ui.fragments.TripDetailsFragment;
import app.common.DimensionUtils;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

/** Routes, route and toll choices, trip details and toll prices from the app's start, against the routes server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RoutesTest {

    /**
     * Markers exist for the tolls of every route, but only the selected route's are visible; the
     * keys of the visible ones form a set to compare with a HashSet of that route's tolls.
     */
    private static Object visibleTolls(TripViewModel viewModel) {
        return viewModel.mapData.getTollMarker().entrySet().stream().filter(e -> e.getValue().isVisible())
                .map(Map.Entry::getKey).collect(Collectors.toSet());
    }

    /**
     * The marker keyed by the first route's toll that has a ferry alternative; its title flips
     * between the bridge and the ferry.
     */
    private static Marker bridgeMarker(TripViewModel viewModel) {
        return viewModel.mapData.getTollMarker().get(
                viewModel.mapData.checkIfRouteGotTollWithFerry(viewModel.mapData.getRoutes().get(0)));
    }

    @Test
    public void calculatesRoutesBetweenTwoPlaces() {
        MainActivity activity = AppRun.start();
        TravelCostFragment trip = AppRun.tripScreen(activity);
        TripViewModel viewModel = trip.getTripViewModel();
        // The daily try count is read first so that the single increment from this calculation can
        // be checked.
        int tries = DimensionUtils.getPrefInt("dailyTries", 0);
        int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        // Marks the last calculation as made on another day of the year; day 1 uses 2, because day
        // 1 minus one would be 0.
        DimensionUtils.putPrefInt("lastCalculationDay", today == 1 ? 2 : today - 1); // the last calculation on another day
        viewModel.setOrigin(new TravelPlace("Patras"));
        viewModel.setDestination(new TravelPlace("Ioannina"));
        // The loading snackbar shows as soon as the destination is set, before any response
        // arrives.
        assertTrue(trip.getSnackbarManager().loadingSnackbar.isShownOrQueued());
        AppRun.waitForDetails(activity, viewModel);

        List<Route> routes = viewModel.mapData.getRoutes();
        // Two routes come back, one polyline each.
        assertEquals(2, trip.map.getPolylines().size());
        // The map holds three markers besides one for each toll of both routes.
        assertEquals(3 + routes.get(0).getTolls().size() + routes.get(1).getTolls().size(), trip.map.getMarkers().size());
        assertEquals(new HashSet<>(routes.get(0).getTolls()), visibleTolls(viewModel));
        assertEquals(View.VISIBLE, trip.mTgRoutes.findViewById(R.id.tb_route_2).getVisibility());
        assertEquals(View.GONE, trip.mTgRoutes.findViewById(R.id.tb_route_3).getVisibility());
        // When the details arrive the bottom sheet opens half expanded, and the loading snackbar
        // is dropped.
        assertEquals(BottomSheetBehavior.STATE_HALF_EXPANDED, trip.getBottomSheet().getState());
        assertNull(trip.getSnackbarManager().loadingSnackbar);
        assertEquals(tries + 1, DimensionUtils.getPrefInt("dailyTries", 0));
        assertEquals(today, DimensionUtils.getPrefInt("lastCalculationDay", 0));

        // TripSettingsOpener refits the route when the sheet changes state
        Object camera = trip.map.getCameraUpdate();
        // The camera update was captured before the state change; collapsing the sheet must issue
        // a new one, and assertNotSame compares identity.
        trip.getBottomSheet().setState(BottomSheetBehavior.STATE_COLLAPSED);
        AppRun.waitFor(() -> trip.getBottomSheet().getState() == BottomSheetBehavior.STATE_COLLAPSED);
        assertNotSame(camera, trip.map.getCameraUpdate());
    }

    @Test
    public void unknownPlaceUnreachableServerAndNoBodyEndInSnackbars() throws Exception {
        MainActivity activity = AppRun.start();
        TravelCostFragment trip = AppRun.tripScreen(activity);
        TripViewModel viewModel = trip.getTripViewModel();
        viewModel.setOrigin(new TravelPlace("Patras"));
        // An unknown place gives the no-route snackbar, with no polylines and no details screen.
        viewModel.setDestination(new TravelPlace("Atlantis"));
        AppRun.snackbar(activity, R.string.no_route_found);
        assertTrue(trip.map.getPolylines().isEmpty());
        assertNull(AppRun.details(activity));

        // the client's API pointed at a port where nothing listens
        RoutesApiClient client = RoutesApiClient.getInstance();
        Snackbar snackbar;
        // Port 0 picks a free port, and the socket is closed when the block ends, so nothing
        // listens there and connections are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            // getApi runs before its api field is replaced with a Retrofit API at the dead
            // address.
            client.getApi(activity);
            client.api = new Retrofit.Builder().baseUrl("http://localhost:" + socket.getLocalPort() + "/")
                    .addConverterFactory(JacksonConverterFactory.create()).build().create(RoutesApi.class);
        }
        // The finally block clears the field even if an assertion fails; the retry below reaches
        // the routes only after it has been cleared.
        try {
            viewModel.setDestination(new TravelPlace("Ioannina"));
            snackbar = AppRun.snackbar(activity, R.string.check_internet);
            // A network failure leaves mapData null.
            assertNull(viewModel.mapData);
        } finally {
            client.api = null;
        }
        // The snackbar's action repeats the request.
        snackbar.getView().findViewById(R.id.snackbar_action).performClick();
        AppRun.waitForDetails(activity, viewModel);
        assertEquals(2, trip.map.getPolylines().size());

        // onResponse is called directly, with a null call and a 500 error response, and it must
        // show the unexpected-error snackbar with a retry action.
        new RouteResponseCallback(trip).onResponse(null, Response.error(500, ResponseBody.create(null, "")));
        TextView retry = AppRun.snackbar(activity, R.string.unexpected_error).getView().findViewById(R.id.snackbar_action);
        assertEquals(activity.getString(R.string.retry), retry.getText().toString());
    }

    @Test
    public void routeButtonSwitchesRoute() {
        MainActivity activity = AppRun.start();
        TripViewModel viewModel = AppRun.calculate(activity, "Patras", "Ioannina");
        TravelCostFragment trip = AppRun.tripScreen(activity);
        Route second = viewModel.mapData.getRoutes().get(1);
        // The current total is kept so the test can wait until the details show a different one.
        String total = AppRun.details(activity).mTvTotal.getText().toString();

        trip.mTgRoutes.findViewById(R.id.tb_route_2).performClick();
        // The second toggle selects index 1.
        assertEquals(1, viewModel.routeIndex);
        // The selected route's polyline turns blue, and only that route's toll markers remain
        // visible.
        assertEquals(activity.getColor(R.color.colorBlue), viewModel.mapData.polyline.get(second).getColor());
        assertEquals(new HashSet<>(second.getTolls()), visibleTolls(viewModel));
        // The trip data takes its distance from the newly selected route.
        assertEquals(second.getDistance(activity).getValue(), viewModel.tripData.getValue().getDistance().getValue());
        // The details redraw later, so the test waits for the total text to change.
        AppRun.waitFor(() -> !AppRun.details(activity).mTvTotal.getText().toString().equals(total));
    }

    @Test
    public void boatButtonTakesTheFerryInsteadOfTheBridge() {
        MainActivity activity = AppRun.start();
        TripViewModel viewModel = AppRun.calculate(activity, "Patras", "Ioannina");
        TravelCostFragment trip = AppRun.tripScreen(activity);
        // The same marker object is kept across both toggles, and its title is checked after each.
        Marker marker = bridgeMarker(viewModel);
        double tolls = viewModel.tripData.getValue().getResultData().getTollsCost();
        assertEquals(View.VISIBLE, trip.mTgAlternate.getVisibility());

        trip.mTgAlternate.findViewById(R.id.tb_alt_boat).performClick();
        assertEquals("Rio-Antirrio Ferry", marker.getTitle());
        assertEquals("via Rio-Antirrio Ferry", ShadowToast.getTextOfLatestToast());
        // The ferry replaces the bridge's 13.9 with 6.5, so tolls of 30.0 become 22.6; the 1e-9
        // delta absorbs double rounding.
        assertEquals(tolls - 13.9 + 6.5, viewModel.tripData.getValue().getResultData().getTollsCost(), 1e-9);

        trip.mTgAlternate.findViewById(R.id.tb_alt_bridge).performClick();
        assertEquals("Rio-Antirrio Bridge", marker.getTitle());
        assertEquals("via Rio-Antirrio Bridge", ShadowToast.getTextOfLatestToast());
        // Back on the bridge, the toll cost returns to the original value.
        assertEquals(tolls, viewModel.tripData.getValue().getResultData().getTollsCost(), 1e-9);
    }

    @Test
    public void tripDetailsShowCostsChartAndTollLists() {
        MainActivity activity = AppRun.start();
        TripViewModel viewModel = AppRun.calculate(activity, "Patras", "Ioannina");
        TripDetailsFragment details = AppRun.details(activity);
        TripData data = details.tripData;
        double tolls = data.getResultData().getTollsCost();
        double total = data.getResultData().getTotalCost();
        // The eight shown texts are joined with "|" so that one assertion covers all of them.
        String shown = details.mTvDuration.getText() + "|" + details.mTvDistance.getText() + "|" + details.mTvSummary.getText()
                + "|" + details.mTvTotal.getText() + "|" + details.mTvTolls.getText() + "|" + details.mTvFuel.getText()
                + "|" + details.mTvConsumption.getText() + "|" + details.mTvPerson.getText();
        // Amounts are formatted with %.2f; the per-person amount equals the total, meaning the
        // cost is split for one traveller.
        assertEquals(String.format("%s|(%s)|via %s|Total: %.2f €|Tolls: %.2f €|Fuel: %.2f €|Fuel needed: %.2f l|Per person: %.2f €",
                data.getDuration().getText(), data.getDistance().getText(), data.getSummary(), total, tolls,
                data.getResultData().getFuelCost(), data.getResultData().getLitersGonnaNeedForTrip(), total), shown);
        // The chart's centre shows the tolls' share rounded, then printed as a float: tolls 20 of
        // total 80 give round(25.0) = 25 and "Tolls\n25.0%".
        assertEquals("Tolls\n" + (float) Math.round(tolls * 100 / total) + "%", details.mChart.getCenterText().toString());

        // one leg: a flat list with its ad row, which shows
        int count = data.getLegs().values().iterator().next().size();
        RecyclerView tollList = details.mRecyclerTolls;
        // A single leg is listed flat, with one extra row for the ad.
        assertEquals(count + 1, tollList.getAdapter().getItemCount());
        // Row 5 must exist, so the leg has at least five tolls; the holder appears only after
        // layout, hence the wait before the ad's height is checked.
        tollList.scrollToPosition(5);
        AppRun.waitFor(() -> tollList.findViewHolderForAdapterPosition(5) != null);
        assertTrue(tollList.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.ad_view).getHeight() > 0);

        // a stop on the way: a header over each leg's tolls
        List<TravelPlace> places = new ArrayList<>(List.of(new TravelPlace("Athens"), new TravelPlace("Patras"),
                new TravelPlace("Ioannina")));
        // Three places make two legs, with Patras as the stop between them.
        viewModel.setPlaces(places, true);
        AppRun.waitForDetails(activity, viewModel);
        details = AppRun.details(activity);
        HeaderWrapperAdapter sections = (HeaderWrapperAdapter) details.mRecyclerTolls.getAdapter();
        // first is the size of the first leg, which fixes where the second header goes.
        int first = details.tripData.getLegs().values().iterator().next().size();
        assertEquals(0, sections.headers.keyAt(0));
        assertEquals(first + 1, sections.headers.keyAt(1));
        // With first = 4, the headers sit at 0 and 5, and adapter position 6 maps to wrapped toll
        // 4, skipping both headers.
        assertEquals(first, sections.toWrappedPosition(first + 2));
        // Every leg's tolls plus the two headers; there is no ad row here.
        assertEquals(details.tripData.getLegs().values().stream().mapToInt(List::size).sum() + 2, sections.getItemCount());
        // The second header names the leg's start by its full address.
        assertEquals("Patras, Western Greece, Greece", sections.headers.valueAt(1).fromText);
        // The stop gets a visible marker titled from "Stop Patras".
        assertTrue(AppRun.tripScreen(activity).map.getMarkers().stream()
                .anyMatch(m -> m.isVisible() && m.getTitle().startsWith("Stop Patras")));
    }

    @Test
    public void tollMarkerShowsItsPriceForTheVehicleType() {
        // Saved before the start, so the trip settings load a motorcycle.
        DimensionUtils.putPrefInt("vehicle_type", 1); // a motorcycle, saved by an earlier run's trip settings
        MainActivity activity = AppRun.start();
        Marker marker = bridgeMarker(AppRun.calculate(activity, "Patras", "Ioannina"));
        TravelCostFragment trip = AppRun.tripScreen(activity);

        trip.map.performMarkerClick(marker);
        // A click fills the snippet with the bridge price for this vehicle type and opens the info
        // window.
        assertEquals("2.2 €", marker.getSnippet());
        assertTrue(marker.isInfoWindowShown());

        trip.mTgAlternate.findViewById(R.id.tb_alt_boat).performClick();
        trip.map.performMarkerClick(marker);
        // After switching to the ferry, the same marker shows the ferry's price.
        assertEquals("2.0 €", marker.getSnippet());
    }
}
