/*
 * Exercises the trip screen's controls: the settings side sheet and how its values reach
 * TripViewModel and the stored TripSettings, the stops editor with drag, clear and done, the
 * premium upsell, the navigation intent and back handling. screen finds fragments by their simple
 * class name, openSettings and openStops click and wait for their fragment, idle advances the main
 * looper's clock, drag sends real touch events and back sends key down and up. Every test starts
 * from AppRun.start, and most calculate a trip before using the controls.
 */
package eu.torriro.travelcostcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.travel.calculator.widget.marker.PointMarkerView;
import app.trip.viewmodel.TripViewModel;
import app.ui.stops.DragStopAdapter;
import eu.torriro.travelcostcalculator.libs.TopSheet.TopSheetBehavior;
import eu.torriro.travelcostcalculator.models.TravelPlace;
import eu.torriro.travelcostcalculator.models.TripSettings;
import eu.torriro.travelcostcalculator.ui.activities.MainActivity;
import eu.torriro.travelcostcalculator.ui.fragments.DirectionsFragment;
import eu.torriro.travelcostcalculator.ui.fragments.FindPlaceFragment;
import eu.torriro.travelcostcalculator.ui.fragments.PremiumFragment;
import eu.torriro.travelcostcalculator.ui.fragments.StopsFragment;
import eu.torriro.travelcostcalculator.ui.fragments.TravelCostFragment;
import eu.torriro.travelcostcalculator.ui.fragments.TripSettingsFragment;
import app.common.DimensionUtils;
import eu.torriro.travelcostcalculator.libs.SideSheet.SideSheetDialog;

/** The trip screen's settings sheet, stops, navigation and back. */
@RunWith(RobolectricTestRunner.class)
public class TripControlsTest {

    private static <T> T screen(MainActivity activity, Class<T> type) {
        // type.cast passes null through, so a missing fragment gives null rather than an
        // exception.
        return type.cast(activity.getSupportFragmentManager().findFragmentByTag(type.getSimpleName()));
    }

    private static TripSettingsFragment openSettings(MainActivity activity) {
        AppRun.tripScreen(activity).mTbTripSettings.performClick();
        // The settings sheet is tagged with the full class name, unlike the fragments that screen
        // finds.
        String tag = TripSettingsFragment.class.getName();
        AppRun.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return (TripSettingsFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static StopsFragment openStops(MainActivity activity) {
        screen(activity, DirectionsFragment.class).mIvAddStops.performClick();
        // The test waits for the fragment to be resumed, not just added, before its views are
        // used.
        AppRun.waitFor(() -> screen(activity, StopsFragment.class) != null
                && screen(activity, StopsFragment.class).isResumed());
        return screen(activity, StopsFragment.class);
    }

    private static void idle(long ms) {
        // idleFor moves the looper's fake clock ahead and runs every task that falls due within
        // that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void settingsSheetChangesTheTripAndSavesIt() {
        MainActivity activity = AppRun.start();
        TripViewModel model = AppRun.calculate(activity, "Athens", "Patras");
        // Athens to Patras has tolls, so that avoiding tolls later makes a visible change.
        assertFalse(model.mapData.getSelectedRoute().getTolls().isEmpty());
        TripSettingsFragment sheet = openSettings(activity);
        SideSheetDialog dialog = (SideSheetDialog) sheet.getDialog();
        assertTrue(dialog.isShowing());
        // The sheet's view sits inside the dialog's side_sheet container.
        assertEquals(R.id.side_sheet, ((View) sheet.getView().getParent()).getId());
        assertEquals("1.4", sheet.mEtFuelPrice.getText().toString());
        assertEquals("1", sheet.mEtPersons.getText().toString());

        Object before = model.tripData.getValue();
        // Editing the text alone updates the settings, stores them (a fresh TripSettings reads 2)
        // and recomputes the trip as a new object.
        sheet.mEtPersons.setText("2");
        assertEquals(2, model.tripSettings.getValue().getPersons());
        assertNotSame(before, model.tripData.getValue());
        assertEquals(2, new TripSettings().getPersons());

        sheet.mEtVehicleTypes.performClick();
        AppRun.waitFor(() -> sheet.dialog != null && sheet.dialog.isShowing());
        // The third entry of the vehicle list sets vehicle type 2, which is stored at once too.
        shadowOf(sheet.dialog.getListView()).performItemClick(2);
        AppRun.waitFor(() -> !sheet.dialog.isShowing());
        assertEquals(2, model.tripSettings.getValue().getVehicleType());
        assertEquals(2, new TripSettings().getVehicleType());

        // With zero persons, the double division of the total by 0 gives positive infinity, for
        // example 42.0 / 0 = Infinity.
        sheet.mEtPersons.setText("0");
        sheet.mSwAvoidTolls.performClick();
        assertTrue(model.avoidTolls.getValue());
        // Avoiding tolls makes a new request, and the new selected route has no tolls.
        AppRun.waitFor(() -> model.mapData != null && model.mapData.getSelectedRoute().getTolls().isEmpty());
        assertEquals(Double.POSITIVE_INFINITY, model.tripData.getValue().getResultData().getPersonCost(), 0);

        // Scrolling far past the end stops at the bottom, and the switch must then be fully
        // visible, with its visible rect as tall as the view.
        sheet.getView().scrollTo(0, 10_000); // to the sheet's end
        Rect shown = new Rect();
        assertTrue(sheet.mSwReturnTrip.getGlobalVisibleRect(shown) && shown.height() == sheet.mSwReturnTrip.getHeight());
        sheet.mSwReturnTrip.performClick();
        // Closing dismisses the sheet, drops its view and reports the saved settings in a toast.
        sheet.mIvClose.performClick();
        AppRun.waitFor(() -> sheet.getView() == null);
        assertTrue(model.tripSettings.getValue().isReturnTrip());
        assertEquals(activity.getString(R.string.trip_settings_saved), ShadowToast.getTextOfLatestToast());

        // a sheet whose content is given as a layout id closes on a tap outside too
        SideSheetDialog fromLayout = new SideSheetDialog(activity, 0);
        // Being cancelable is what lets a tap on the outside view dismiss the sheet.
        fromLayout.setCancelable(true);
        fromLayout.setContentView(R.layout.fragment_trip_settings);
        fromLayout.show();
        fromLayout.findViewById(R.id.side_sheet_touch_out_side).performClick();
        assertFalse(fromLayout.isShowing());
    }

    @Test
    public void saveSettingsKeepsWhatParsedBeforeTheFirstBadNumber() {
        MainActivity activity = AppRun.start();
        TripViewModel model = AppRun.calculate(activity, "Athens", "Patras");
        TripSettingsFragment sheet = openSettings(activity);
        Object before = model.tripData.getValue();

        // An empty consumption is a bad number; the fuel price, read before it, is still applied,
        // rounded from 2.345 to 2.35, while consumption keeps 7.0.
        sheet.mEtConsumption.setText("");
        sheet.mEtFuelPrice.setText("2.345");
        assertEquals(2.35, model.tripSettings.getValue().getFuelPrice(), 0);
        assertEquals(7.0, model.tripSettings.getValue().getFuelConsumption(), 0);
        // While any field fails, nothing is stored and the trip is not recomputed.
        assertFalse(DimensionUtils.getPreferences().contains("fuel_price"));
        assertSame(before, model.tripData.getValue());

        // Now persons is the bad field; consumption, read before it, becomes 6.0 while persons
        // keeps 1.
        sheet.mEtPersons.setText("x");
        sheet.mEtConsumption.setText("6");
        assertEquals(6.0, model.tripSettings.getValue().getFuelConsumption(), 0);
        assertEquals(1, model.tripSettings.getValue().getPersons());
        assertSame(before, model.tripData.getValue());

        // Once every field parses, all three values are stored and the trip is recomputed.
        sheet.mEtPersons.setText("3");
        assertEquals(6.0, new TripSettings().getFuelConsumption(), 0);
        assertEquals(2.35, new TripSettings().getFuelPrice(), 0);
        assertEquals(3, new TripSettings().getPersons());
        assertNotSame(before, model.tripData.getValue());
    }

    @Test
    public void stopsWithoutPremiumOfferPremium() {
        MainActivity activity = AppRun.start();
        AppRun.calculate(activity, "Athens", "Patras");
        DirectionsFragment directions = screen(activity, DirectionsFragment.class);
        // The add-stops icon shows once the trip has places.
        assertEquals(View.VISIBLE, directions.mIvAddStops.getVisibility());

        directions.mIvAddStops.performClick();
        // Without premium, the click opens an upsell dialog instead of the stops editor.
        AlertDialog upsell = directions.alertDialog;
        assertTrue(upsell.isShowing());
        upsell.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppRun.waitFor(() -> !upsell.isShowing());

        idle(600);
        directions.mIvAddStops.performClick();
        // The positive button opens the premium screen, and the stops editor never opens.
        directions.alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.waitFor(() -> screen(activity, PremiumFragment.class) != null
                && screen(activity, PremiumFragment.class).isResumed());
        assertNull(screen(activity, StopsFragment.class));
    }

    @Test
    public void stopsWithPremiumEditReorderRemoveAndDone() {
        MainActivity activity = AppRun.start();
        // Premium comes first, so the icon opens the stops editor.
        AppRun.buyPremium(activity);
        TripViewModel model = AppRun.calculate(activity, "Athens", "Patras");
        DirectionsFragment directions = screen(activity, DirectionsFragment.class);
        StopsFragment stops = openStops(activity);
        RecyclerView rows = stops.mDragList.getRecyclerView();
        // The rows are origin, destination and an empty row to add to.
        AppRun.waitFor(() -> rows.getChildCount() == 3);
        assertEquals("", stops.adapter.getItems().get(2).getLocationText());
        assertEquals("A", ((PointMarkerView) stops.mPointsContainer.getChildAt(1)).text);

        // edit the empty row: find-place opens at its position and saves the place there
        row(rows, 2).fromText.performClick();
        // Tapping the empty row opens find-place for its position; saving there adds Corinth and a
        // new empty row, giving four rows and four point markers.
        AppRun.waitFor(() -> screen(activity, FindPlaceFragment.class) != null);
        screen(activity, FindPlaceFragment.class).savePlace(new TravelPlace("Corinth"));
        AppRun.waitFor(() -> rows.getChildCount() == 4);
        assertEquals(4, stops.mPointsContainer.getChildCount());
        // The directions screen now shows its stops container.
        assertNotNull(directions.mStopsContainer);

        // rows moved by a drag are edited and cleared at once, before they are bound again
        drag(stops, row(rows, 2).itemView.findViewById(R.id.iv_grabber), row(rows, 1).itemView);
        // The drag moved Corinth above Patras, giving Athens, Corinth, Patras and the empty row,
        // so row 2 is Patras, which is replaced by Tripoli.
        row(rows, 2).fromText.performClick();   // Patras
        AppRun.waitFor(() -> screen(activity, FindPlaceFragment.class) != null);
        screen(activity, FindPlaceFragment.class).savePlace(new TravelPlace("Tripoli"));
        AppRun.waitFor(() -> "Corinth Tripoli".equals(model.getStops().get(0).getLocationText() + " "
                + model.getStops().get(1).getLocationText()));
        assertEquals(View.VISIBLE, stops.mPointsContainer.getVisibility());

        // Dragging Tripoli above Corinth puts it at row 1, and clearing it leaves three places.
        drag(stops, row(rows, 2).itemView.findViewById(R.id.iv_grabber), row(rows, 1).itemView);
        row(rows, 1).clearButton.performClick();   // Tripoli
        AppRun.waitFor(() -> model.placesData.getValue().size() == 3);
        assertEquals(3, stops.mPointsContainer.getChildCount());
        // The routes are kept so the test can wait for new ones after Done.
        Object routes = model.mapData;
        stops.mTvDone.performClick();
        AppRun.waitFor(() -> screen(activity, StopsFragment.class) == null
                && model.mapData != null && model.mapData != routes);
        // Done takes Corinth as the destination, so the first leg ends there and the stops
        // container is removed.
        assertTrue(model.mapData.getSelectedRoute().getLegs().get(0).getEndAddress().contains("Corinth"));
        assertEquals("Athens", model.getOrigin().getLocationText());
        assertEquals("Corinth", model.getDestination().getLocationText());
        assertNull(directions.mStopsContainer);
    }

    private static DragStopAdapter.StopViewHolder row(RecyclerView rows, int position) {
        // Returns null when the row has not been laid out.
        return (DragStopAdapter.StopViewHolder) rows.findViewHolderForAdapterPosition(position);
    }

    /** A finger on the handle, moved onto the target row and lifted. */
    private static void drag(StopsFragment stops, View handle, View target) {
        // The drag list receives the events, so the positions are worked out relative to its own
        // top-left corner.
        int[] list = new int[2];
        int[] at = new int[2];
        stops.mDragList.getLocationInWindow(list);
        handle.getLocationInWindow(at);
        float x = at[0] - list[0] + handle.getWidth() / 2f;
        float y = at[1] - list[1] + handle.getHeight() / 2f;
        target.getLocationInWindow(at);
        // The finger stops a quarter of the way down the target row, inside its upper half.
        float toY = at[1] - list[1] + target.getHeight() / 4f;
        long t = SystemClock.uptimeMillis();
        stops.mDragList.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Five moves, 20 ms apart and with the clock advanced after each, bring the finger down in
        // steps: from y = 150 to toY = 50 it passes 130, 110, 90, 70 and 50.
        for (int i = 1; i <= 5; i++) {
            stops.mDragList.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x,
                    y + (toY - y) * i / 5, 0));
            idle(20);
        }
        // The lift comes at 200 ms, at the target's position.
        stops.mDragList.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, toY, 0));
    }

    @Test
    public void navigationOpensTheMapsAppWithTheRoute() {
        MainActivity activity = AppRun.start();
        TravelCostFragment screen = AppRun.tripScreen(activity);
        screen.mTbGmapNavigation.performClick();
        // Without a route, navigation only shows the no-route toast.
        assertEquals(activity.getString(R.string.no_route_found), ShadowToast.getTextOfLatestToast());

        TripViewModel model = screen.getTripViewModel();
        model.setPlaces(new ArrayList<>(Arrays.asList(new TravelPlace("Athens"), new TravelPlace("Corinth"),
                new TravelPlace("Tripoli"), new TravelPlace("Patras"))), true);
        AppRun.waitFor(() -> model.mapData != null);
        // With activity checking on, a start fails when no installed activity matches, so the
        // install-maps toast shows and nothing is started.
        shadowOf(activity.getApplication()).checkActivities(true);
        screen.mTbGmapNavigation.performClick();
        assertEquals(activity.getString(R.string.install_gmaps), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        ComponentName maps = new ComponentName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(maps);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        // The maps activity is registered with a VIEW filter for https links, so the intent now
        // resolves.
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(maps, filter);
        screen.mTbGmapNavigation.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("com.google.android.apps.maps", intent.getPackage());
        // The origin and destination are the first and last places, and the ones between them are
        // joined with "|" as waypoints.
        assertEquals("https://www.google.com/maps/dir/?api=1&origin=Athens&destination=Patras"
                + "&waypoints=Corinth|Tripoli&travelmode=driving", intent.getDataString());
    }

    @Test
    public void backCollapsesDetailsThenResetsTripAndClosesStops() {
        MainActivity activity = AppRun.start();
        AppRun.buyPremium(activity);
        TravelCostFragment screen = AppRun.tripScreen(activity);
        TripViewModel model = AppRun.calculate(activity, "Athens", "Patras");
        AppRun.waitFor(() -> screen.getBottomSheet().getState() == BottomSheetBehavior.STATE_HALF_EXPANDED);
        // The first back only collapses the half-expanded sheet and keeps the route.
        back(activity);
        AppRun.waitFor(() -> screen.getBottomSheet().getState() == BottomSheetBehavior.STATE_COLLAPSED);
        assertNotNull(model.mapData);

        StopsFragment stops = openStops(activity);
        AppRun.waitFor(() -> stops.mDragList.getRecyclerView().getChildCount() == 3);
        // With the stops editor open, back closes it and keeps the two places.
        back(activity);
        AppRun.waitFor(() -> screen(activity, StopsFragment.class) == null);
        assertEquals("Athens", model.getOrigin().getLocationText());
        assertEquals("Patras", model.getDestination().getLocationText());
        assertEquals(2, model.placesData.getValue().size());

        // The next back resets the trip instead of finishing the activity, and the top sheet ends
        // expanded.
        back(activity);
        assertNull(model.mapData);
        assertTrue(model.placesData.getValue().isEmpty());
        assertFalse(screen.mTgRoutes.isShown());
        assertFalse(activity.isFinishing());
        TopSheetBehavior<View> top = screen.getTopSheet();
        assertEquals(TopSheetBehavior.STATE_EXPANDED, top.state);
    }

    private static void back(MainActivity activity) {
        // A full press needs both down and up; the idle then runs the work the press posted.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle(100);
    }
}
