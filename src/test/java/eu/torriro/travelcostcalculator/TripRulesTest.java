/*
 * Robolectric tests that build model objects from small JSON literals with Jackson, then check the
 * numbers and lists the app derives from them against worked cases. The helpers turn single-quoted
 * JSON into typed objects, make tolls with names, and wrap a toll list as one leg of TripData so
 * its ResultData can be read. The tests share only the application context.
 */
package eu.torriro.travelcostcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.FrameLayout;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.trip.viewmodel.TripViewModel;
import app.ui.stops.TariffAdapter;
import app.ui.viewholder.TripViewHolder;
import eu.torriro.travelcostcalculator.models.Leg;
import eu.torriro.travelcostcalculator.models.ResultData;
import eu.torriro.travelcostcalculator.models.TravelPlace;
import eu.torriro.travelcostcalculator.models.TripData;
import eu.torriro.travelcostcalculator.models.TripSettings;
import eu.torriro.travelcostcalculator.models.route.Distance;
import eu.torriro.travelcostcalculator.models.route.Route;
import eu.torriro.travelcostcalculator.models.route.Tariff;
import eu.torriro.travelcostcalculator.models.route.Toll;
import eu.torriro.travelcostcalculator.models.route.TollCost;

/** The rules under the route jobs: costs, toll prices, polylines, the toll list, the places. */
@RunWith(RobolectricTestRunner.class)
public class TripRulesTest {

    /**
     * The Robolectric application, passed wherever Route, TariffAdapter and the row views ask for
     * a Context.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private static <T> T read(Class<T> type, String json) throws Exception {
        // Every single quote becomes a double quote so the JSON can sit in Java strings without
        // escapes, which means a value in these literals can never hold an apostrophe.
        return new ObjectMapper().readValue(json.replace('\'', '"'), type);
    }

    private static List<Tariff> tolls(int count) throws Exception {
        List<Tariff> tolls = new ArrayList<>();
        for (int i = 0; i < count; i++)
            tolls.add(read(Toll.class, "{'info':[{'name':'T" + i + "'}],'cost':[{'types':'0','price':1}]}"));
        return tolls;
    }

    private static ResultData costs(List<Tariff> tolls, TripSettings settings) {
        LinkedHashMap<Leg, List<Tariff>> legs = new LinkedHashMap<>();
        legs.put(new Leg(), tolls);
        // All tolls go into one Leg, and the fuel figures in the cost test come from the Distance
        // value 200.4.
        return new TripData(legs, settings, "", new Distance("", 200.4), null).getResultData();
    }

    @Test
    public void tripCostsOneWayReturnAndPerPerson() throws Exception {
        List<Tariff> tolls = Arrays.asList(
                read(Toll.class, "{'cost':[{'types':'0,1','price':2.5},{'types':'2','price':6}]}"),
                read(Toll.class, "{'cost':[{'types':'0','price':3},{'types':'2','price':7}]}"));
        // The figures fit 200.4 × 6.0 / 100 = 12.024, shown as 12.0 litres; times 1.5 gives 18.0;
        // type 0 tolls are 2.5 + 3 = 5.5; and 23.5 split between 3 people gives 7.83.
        ResultData oneWay = costs(tolls, new TripSettings(0, 1.5, 6.0, 3, false));
        assertEquals("12.0 18.0 5.5 23.5 7.83", oneWay.getLitersGonnaNeedForTrip() + " " + oneWay.getFuelCost() + " "
                + oneWay.getTollsCost() + " " + oneWay.getTotalCost() + " " + oneWay.getPersonCost());
        // With the return flag everything doubles: 24.0 litres, 36.0 for fuel, and type 2 tolls (6
        // + 7) × 2 = 26; 62.0 split between 4 people gives 15.5.
        ResultData back = costs(tolls, new TripSettings(2, 1.5, 6.0, 4, true));
        assertEquals("24.0 36.0 26.0 62.0 15.5", back.getLitersGonnaNeedForTrip() + " " + back.getFuelCost() + " "
                + back.getTollsCost() + " " + back.getTotalCost() + " " + back.getPersonCost());
    }

    @Test
    public void tollPricesByVehicleTypeAndHeightFilters() throws Exception {
        assertEquals(Arrays.asList(0, 1), read(TollCost.class, "{'types':'0,1'}").getTypes());
        // A space after the comma empties the whole list instead of keeping the types that parse.
        assertEquals(Collections.emptyList(), read(TollCost.class, "{'types':'0, 1'}").getTypes());
        // an entry without types is skipped
        Toll toll = read(Toll.class, "{'cost':[{'price':9},{'types':'0,1','price':2.5},{'types':'1,2','price':6}]}");
        // Type 1 matches both priced entries and the first one, 2.5, wins; type 3 matches none and
        // costs 0.0.
        assertEquals("2.5 6.0 0.0", toll.getTollCost(1) + " " + toll.getTollCost(2) + " " + toll.getTollCost(3));

        // Each case is filter, height and expected result. The comparison is strict, the operator
        // needs a space before the number, and a bound that is not a number or an unknown operator
        // never passes.
        String[][] cases = {{"< 2.5", "2.0", "true"}, {"< 2.5", "2.5", "false"}, {"> 2.5", "3", "true"},
                {"= 2.5", "2.5", "true"}, {"<2.5", "1", "false"}, {"< high", "1", "false"}, {"! 2.5", "1", "false"}};
        for (String[] c : cases) {
            toll.filter = c[0];
            assertEquals(c[0], Boolean.valueOf(c[2]), toll.checkFilterIsValid(Double.parseDouble(c[1])));
        }
    }

    @Test
    public void polylinesDecodeToPointsAndRoutesSumTheirLegs() throws Exception {
        Route route = read(Route.class, "{'legs':[{'distance':{'value':100.4},'duration':{'value':3600},"
                + "'polylines':'_p~iF~ps|U_ulLnnqC_mqNvxq`@'},{'distance':{'value':50.3},'duration':{'value':1560},"
                + "'polylines':'A@'}]}");
        List<LatLng> points = route.getDirectionPoints();
        double[] expected = {38.5, -120.2, 40.7, -120.95, 43.252, -126.453, 0.00001, -0.00001};
        // Three points come from the first leg's polyline and one from the second, appended in leg
        // order.
        assertEquals(4, points.size());
        for (int i = 0; i < 4; i++) {
            assertEquals(expected[2 * i], points.get(i).latitude, 1e-9);
            assertEquals(expected[2 * i + 1], points.get(i).longitude, 1e-9);
        }
        // The leg distances add up, 100.4 + 50.3 = 150.7, and the text rounds the total to 151 km.
        assertEquals("151 km", route.getDistance(context).getText());
        assertEquals(150.7, route.getDistance(context).getValue(), 1e-9);
        // 3600 + 1560 = 5160 seconds, or 86 minutes; note the trailing space in the text.
        assertEquals("1 hour 26 mins ", route.getDuration(context).getText());
        assertEquals(5160.0, route.getDuration(context).getValue(), 0);
    }

    @Test
    public void everyFifthTollRowIsAnAdWhenAdsAreOn() throws Exception {
        TariffAdapter withAds = new TariffAdapter(context, tolls(14), 0, true);
        // Ads sit at positions 5, 10 and 15, so 14 tolls become 14 + 3 = 17 rows.
        assertEquals(17, withAds.getItemCount());
        for (int position = 0; position < 17; position++)
            assertEquals(position % 5 == 0 && position > 0 ? 1 : 0, withAds.getItemViewType(position));
        TripViewHolder row = (TripViewHolder) withAds.onCreateViewHolder(new FrameLayout(context), 0);
        // A toll's index is its position minus the ads above it: 16 − 3 = 13 here, and 6 − 1 = 5
        // below.
        withAds.onBindViewHolder(row, 16);
        assertEquals("T13", row.nameView.getText().toString());
        withAds.onBindViewHolder(row, 6);
        assertEquals("T5 1.0 €", row.nameView.getText() + " " + row.costView.getText());

        // With 4 tolls no row reaches position 5, so no ad is added; with ads off, 12 tolls stay
        // 12 rows.
        assertEquals(4, new TariffAdapter(context, tolls(4), 0, true).getItemCount());
        assertEquals(12, new TariffAdapter(context, tolls(12), 0, false).getItemCount());
    }

    private static ArrayList<TravelPlace> places(String... texts) {
        ArrayList<TravelPlace> places = new ArrayList<>();
        for (String text : texts) places.add(new TravelPlace(text));
        return places;
    }

    @Test
    public void placesCalculateOnlyWhenBothEndsAreSetAndChanged() {
        TripViewModel viewModel = new TripViewModel(RuntimeEnvironment.getApplication());
        ArrayList<TravelPlace> places = places("Athens", "", "Patras", "Ioannina");
        // The blank middle entry is removed from the list that was passed in, so 4 places become 3
        // and Patras becomes stop1.
        viewModel.setPlaces(places, true);
        assertEquals(3, places.size());
        assertEquals("[origin, stop1, destination]", viewModel.placesData.getValue().keySet().toString());
        assertEquals("Patras", viewModel.getStops().get(0).getLocationText());
        assertTrue(viewModel.calculating.getValue());

        // The same three places a second time leave calculating false.
        viewModel.setPlaces(places("Athens", "Patras", "Ioannina"), true);
        assertFalse(viewModel.calculating.getValue());
        // A copy is edited, leaving the map held in placesData unchanged.
        LinkedHashMap<String, TravelPlace> changed = new LinkedHashMap<>(viewModel.placesData.getValue());
        changed.put("destination", new TravelPlace("Larissa"));
        viewModel.updatePlaces(changed, true);
        assertTrue(viewModel.calculating.getValue());

        viewModel.setCalculating(false);
        // A blank last entry is kept as an empty destination rather than removed.
        viewModel.setPlaces(places("Athens", ""), false);
        assertEquals("", viewModel.getDestination().getLocationText());
        viewModel.updatePlaces(viewModel.placesData.getValue(), true);
        assertFalse(viewModel.calculating.getValue());
    }
}
