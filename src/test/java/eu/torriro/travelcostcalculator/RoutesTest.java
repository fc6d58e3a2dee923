package eu.torriro.travelcostcalculator;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.snackbar.Snackbar;

import java.net.ServerSocket;
import java.util.*;
import java.util.stream.Collectors;

import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.network.*;
import app.trip.viewmodel.TripViewModel;
import app.ui.listeners.RouteResponseCallback;
import app.ui.stops.HeaderWrapperAdapter;
import app.ui.viewholder.AdViewHolder;
import eu.torriro.travelcostcalculator.models.*;
import eu.torriro.travelcostcalculator.models.route.Route;
import eu.torriro.travelcostcalculator.ui.activities.MainActivity;
import eu.torriro.travelcostcalculator.ui.fragments.*;
import k.g.b.c.a.b.n1;
import retrofit2.*;
import retrofit2.converter.jackson.JacksonConverterFactory;

/** J4, J5, J6, J7 and J10 from the app's start, against the routes server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RoutesTest {

    /** Sets both ends as FindPlaceFragment.savePlace does, then waits for the routes and details. */
    private static TravelCostFragment calculate(MainActivity activity, String from, String to) {
        TravelCostFragment trip = AppRun.tripScreen(activity);
        trip.getTripViewModel().setOrigin(new TravelPlace(from));
        trip.getTripViewModel().setDestination(new TravelPlace(to));
        waitForDetails(activity, trip.getTripViewModel());
        return trip;
    }

    private static void waitForDetails(MainActivity activity, TripViewModel viewModel) {
        AppRun.waitFor(() -> viewModel.mapData != null && details(activity) != null
                && details(activity).tripData == viewModel.tripData.getValue());
    }

    private static TripDetailsFragment details(MainActivity activity) {
        return (TripDetailsFragment) activity.getSupportFragmentManager().findFragmentByTag("TripDetailsFragment");
    }

    private static Snackbar snackbar(TravelCostFragment trip, int message) {
        Snackbar[] shown = new Snackbar[1];
        AppRun.waitFor(() -> {
            for (Snackbar s : trip.getNavigator().snackbars)
                if (s.isShown() && text(s, R.id.snackbar_text).equals(trip.getString(message))) shown[0] = s;
            return shown[0] != null;
        });
        return shown[0];
    }

    private static String text(Snackbar snackbar, int id) {
        return ((TextView) snackbar.getView().findViewById(id)).getText().toString();
    }

    private static Object visibleTolls(TripViewModel viewModel) {
        return viewModel.mapData.getTollMarker().entrySet().stream().filter(e -> e.getValue().isVisible())
                .map(Map.Entry::getKey).collect(Collectors.toSet());
    }

    private static Marker bridgeMarker(TripViewModel viewModel) {
        return viewModel.mapData.getTollMarker().get(
                viewModel.mapData.checkIfRouteGotTollWithFerry(viewModel.mapData.getRoutes().get(0)));
    }

    @Test
    public void calculatesRoutesBetweenTwoPlaces() {
        MainActivity activity = AppRun.start();
        TravelCostFragment trip = AppRun.tripScreen(activity);
        TripViewModel viewModel = trip.getTripViewModel();
        int tries = n1.a("dailyTries", 0);
        viewModel.setOrigin(new TravelPlace("Patras"));
        viewModel.setDestination(new TravelPlace("Ioannina"));
        assertTrue(trip.getNavigator().loadingSnackbar.isShownOrQueued());
        waitForDetails(activity, viewModel);

        List<Route> routes = viewModel.mapData.getRoutes();
        assertEquals(2, trip.map.getPolylines().size());
        assertEquals(3 + routes.get(0).getTolls().size() + routes.get(1).getTolls().size(), trip.map.getMarkers().size());
        assertEquals(new HashSet<>(routes.get(0).getTolls()), visibleTolls(viewModel));
        assertEquals(View.VISIBLE, trip.mTgRoutes.findViewById(R.id.tb_route_2).getVisibility());
        assertEquals(View.GONE, trip.mTgRoutes.findViewById(R.id.tb_route_3).getVisibility());
        assertEquals(BottomSheetBehavior.STATE_HALF_EXPANDED, trip.getBottomSheet().getState());
        assertNull(trip.getNavigator().loadingSnackbar);
        assertEquals(tries + 1, n1.a("dailyTries", 0));
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_YEAR), n1.a("lastCalculationDay", 0));

        // TripSettingsOpener refits the route when the sheet changes state
        Object camera = trip.map.getCameraUpdate();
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
        viewModel.setDestination(new TravelPlace("Atlantis"));
        snackbar(trip, R.string.no_route_found);
        assertTrue(trip.map.getPolylines().isEmpty());
        assertNull(details(activity));

        // the client's API pointed at a port where nothing listens
        RoutesApiClient client = RoutesApiClient.getInstance();
        Snackbar snackbar;
        try (ServerSocket socket = new ServerSocket(0)) {
            client.getApi(activity);
            client.api = new Retrofit.Builder().baseUrl("http://localhost:" + socket.getLocalPort() + "/")
                    .addConverterFactory(JacksonConverterFactory.create()).build().create(RoutesApi.class);
        }
        try {
            viewModel.setDestination(new TravelPlace("Ioannina"));
            snackbar = snackbar(trip, R.string.check_internet);
            assertNull(viewModel.mapData);
        } finally {
            client.api = null;
        }
        snackbar.getView().findViewById(R.id.snackbar_action).performClick();
        waitForDetails(activity, viewModel);
        assertEquals(2, trip.map.getPolylines().size());

        new RouteResponseCallback(trip).onResponse(null, Response.error(500, ResponseBody.create(null, "")));
        snackbar = snackbar(trip, R.string.unexpected_error);
        assertEquals(activity.getString(R.string.retry), text(snackbar, R.id.snackbar_action));
    }

    @Test
    public void routeButtonSwitchesRoute() {
        MainActivity activity = AppRun.start();
        TravelCostFragment trip = calculate(activity, "Patras", "Ioannina");
        TripViewModel viewModel = trip.getTripViewModel();
        Route second = viewModel.mapData.getRoutes().get(1);
        String total = details(activity).mTvTotal.getText().toString();

        trip.mTgRoutes.findViewById(R.id.tb_route_2).performClick();
        assertEquals(1, viewModel.routeIndex);
        assertEquals(activity.getColor(R.color.colorBlue), viewModel.mapData.polyline.get(second).getColor());
        assertEquals(new HashSet<>(second.getTolls()), visibleTolls(viewModel));
        assertEquals(second.getDistance(activity).getValue(), viewModel.tripData.getValue().getDistance().getValue());
        AppRun.waitFor(() -> !details(activity).mTvTotal.getText().toString().equals(total));
    }

    @Test
    public void boatButtonTakesTheFerryInsteadOfTheBridge() {
        TravelCostFragment trip = calculate(AppRun.start(), "Patras", "Ioannina");
        TripViewModel viewModel = trip.getTripViewModel();
        Marker marker = bridgeMarker(viewModel);
        double tolls = viewModel.tripData.getValue().getResultData().getTollsCost();
        assertEquals(View.VISIBLE, trip.mTgAlternate.getVisibility());

        trip.mTgAlternate.findViewById(R.id.tb_alt_boat).performClick();
        assertEquals("Rio-Antirrio Ferry", marker.getTitle());
        assertEquals("via Rio-Antirrio Ferry", ShadowToast.getTextOfLatestToast());
        assertEquals(tolls - 13.9 + 6.5, viewModel.tripData.getValue().getResultData().getTollsCost(), 1e-9);

        trip.mTgAlternate.findViewById(R.id.tb_alt_bridge).performClick();
        assertEquals("Rio-Antirrio Bridge", marker.getTitle());
        assertEquals("via Rio-Antirrio Bridge", ShadowToast.getTextOfLatestToast());
        assertEquals(tolls, viewModel.tripData.getValue().getResultData().getTollsCost(), 1e-9);
    }

    @Test
    public void tripDetailsShowCostsChartAndTollLists() {
        MainActivity activity = AppRun.start();
        TravelCostFragment trip = calculate(activity, "Patras", "Ioannina");
        TripDetailsFragment details = details(activity);
        TripData data = details.tripData;
        double tolls = data.getResultData().getTollsCost();
        double total = data.getResultData().getTotalCost();
        String shown = details.mTvDuration.getText() + "|" + details.mTvDistance.getText() + "|" + details.mTvSummary.getText()
                + "|" + details.mTvTotal.getText() + "|" + details.mTvTolls.getText() + "|" + details.mTvFuel.getText()
                + "|" + details.mTvConsumption.getText() + "|" + details.mTvPerson.getText();
        assertEquals(String.format("%s|(%s)|via %s|Total: %.2f €|Tolls: %.2f €|Fuel: %.2f €|Fuel needed: %.2f l|Per person: %.2f €",
                data.getDuration().getText(), data.getDistance().getText(), data.getSummary(), total, tolls,
                data.getResultData().getFuelCost(), data.getResultData().getLitersGonnaNeedForTrip(), total), shown);
        assertEquals("Tolls\n" + (float) Math.round(tolls * 100 / total) + "%", details.mChart.getCenterText().toString());

        // one leg: a flat list with an ad as the 6th row
        int count = data.getLegs().values().iterator().next().size();
        assertEquals(count + 1, details.mRecyclerTolls.getAdapter().getItemCount());
        assertTrue(details.mRecyclerTolls.findViewHolderForAdapterPosition(5) instanceof AdViewHolder);

        // a stop on the way: a header over each leg's tolls
        TripViewModel viewModel = trip.getTripViewModel();
        List<TravelPlace> places = new ArrayList<>(List.of(new TravelPlace("Athens"), new TravelPlace("Patras"),
                new TravelPlace("Ioannina")));
        viewModel.setPlaces(places, true);
        waitForDetails(activity, viewModel);
        details = details(activity);
        HeaderWrapperAdapter sections = (HeaderWrapperAdapter) details.mRecyclerTolls.getAdapter();
        int first = details.tripData.getLegs().values().iterator().next().size();
        assertEquals(0, sections.headers.keyAt(0));
        assertEquals(first + 1, sections.headers.keyAt(1));
        assertEquals(details.tripData.getLegs().values().stream().mapToInt(List::size).sum() + 2, sections.getItemCount());
        assertEquals("Patras, Western Greece, Greece", sections.headers.valueAt(1).fromText);
        assertTrue(trip.map.getMarkers().stream().anyMatch(m -> m.isVisible() && m.getTitle().startsWith("Stop Patras")));
    }

    @Test
    public void tollMarkerShowsItsPriceForTheVehicleType() {
        n1.b("vehicle_type", 1); // a motorcycle, saved by an earlier run's trip settings
        TravelCostFragment trip = calculate(AppRun.start(), "Patras", "Ioannina");
        Marker marker = bridgeMarker(trip.getTripViewModel());

        trip.map.performMarkerClick(marker);
        assertEquals("2.2 €", marker.getSnippet());
        assertTrue(marker.isInfoWindowShown());

        trip.mTgAlternate.findViewById(R.id.tb_alt_boat).performClick();
        trip.map.performMarkerClick(marker);
        assertEquals("2.0 €", marker.getSnippet());
    }
}
