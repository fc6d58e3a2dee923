/*
 * Drives the find-place screen opened by tapping From or To on the directions panel. It covers
 * typed text, the current location through the permission flow and a shadowed location manager,
 * the location settings dialog, and premium suggestions. Each test confirms the chosen place by
 * waiting for the screen to leave the fragment container and then reading the panel's origin or
 * destination text. Helpers find the panel and screen fragments, grant the last permission
 * request, and tap list rows with real touch events.
 */
package eu.torriro.travelcostcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

import eu.torriro.travelcostcalculator.ui.activities.MainActivity;
import eu.torriro.travelcostcalculator.ui.fragments.DirectionsFragment;
import eu.torriro.travelcostcalculator.ui.fragments.FindPlaceFragment;
import eu.torriro.travelcostcalculator.ui.fragments.PremiumFragment;

/** The find-place screen, opened from the trip screen's From / To panel. */
@RunWith(RobolectricTestRunner.class)
public class FindPlaceTest {

    /** Typed text is one row (empty text clears it); tapping it stores the origin. */
    @Test
    public void typedTextBecomesTheOrigin() {
        MainActivity activity = AppRun.start();
        FindPlaceFragment find = open(activity, true);
        // On a free run, before any purchase, the premium offer is visible.
        assertTrue(find.getView().findViewById(R.id.tv_premium_offer).isShown());

        find.mEtSearch.setText("Athens");
        AppRun.waitFor(() -> find.mRvPlaces.getChildCount() == 1);
        find.mEtSearch.setText("");
        // Clearing the text removes the adapter at once, so this check needs no wait.
        assertNull(find.mRvPlaces.getAdapter());
        find.mEtSearch.setText("Volos");
        AppRun.waitFor(() -> find.mRvPlaces.getChildCount() == 1);
        // On the free run the only row echoes the typed text as it stands.
        assertEquals("Volos", ((TextView) find.mRvPlaces.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        // Tapping the row selects the place, and the screen then closes on its own.
        tap(find.mRvPlaces, 0);

        AppRun.waitFor(() -> screen(activity) == null);
        assertEquals("Volos", panel(activity).mTvOrigin.getText().toString());
    }

    /**
     * After the user allows the location, no fix gives a snackbar whose Retry polls again; a
     * fix is stored as "lat,lng", and no location listener is left behind.
     */
    @Test
    public void currentLocationAfterNoFixAndRetry() {
        MainActivity activity = AppRun.start();
        // The shadow lets the test supply a last known fix only after the first poll has failed.
        ShadowLocationManager gps = shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
        FindPlaceFragment find = open(activity, false);
        find.getView().findViewById(R.id.current_location).performClick();
        // The click asks for the permission, and granting it resumes the flow that polls for a
        // fix.
        allowLocation(activity);

        // No fix exists yet, so the poll ends in the error snackbar; the Retry button is that
        // snackbar's action view.
        TextView retry = AppRun.snackbar(activity, R.string.error_get_location).getView()
                .findViewById(com.google.android.material.R.id.snackbar_action);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(37.9838);
        fix.setLongitude(23.7275);
        // The fix is set only after the snackbar appears, so it is the Retry that finds it.
        gps.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        assertEquals(activity.getString(R.string.retry), retry.getText().toString());
        retry.performClick();

        AppRun.waitFor(() -> screen(activity) == null);
        // The text joins the two coordinate doubles with a comma: 37.9838 and 23.7275 become
        // "37.9838,23.7275".
        assertEquals("37.9838,23.7275", panel(activity).mTvDestination.getText().toString());
        // An empty list shows the poll removed its update listener once it had the fix.
        assertTrue(gps.getLocationUpdateListeners().isEmpty());
    }

    /** GPS and network off offer the location settings; Cancel closes the dialog; network alone gives the fix. */
    @Test
    public void locationOffOffersLocationSettings() {
        MainActivity activity = AppRun.start();
        ShadowLocationManager location = shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
        // With both providers off, the click leads to a dialog offering location settings instead
        // of a poll.
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        FindPlaceFragment find = open(activity, true);
        View current = find.getView().findViewById(R.id.current_location);

        current.performClick();
        allowLocation(activity);
        // ShadowDialog hands back the newest dialog, which is the one the click just opened.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets posted work run before the started settings intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // The permission is already granted, so this second click goes straight to the dialog.
        current.performClick();
        Dialog second = ShadowDialog.getLatestDialog();
        ((AlertDialog) second).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Cancel closes only the dialog: the find-place screen stays and no location timer is left
        // running.
        AppRun.waitFor(() -> !second.isShowing());
        assertSame(find, screen(activity));
        assertNull(find.gpsTimer);

        // With only the network provider on, the third click gets its fix from that provider.
        location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(39.6390);
        fix.setLongitude(22.4191);
        location.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        current.performClick();
        AppRun.waitFor(() -> screen(activity) == null);
        // The double drops the trailing zero: 39.6390 prints as 39.639, so the text reads
        // "39.639,22.4191".
        assertEquals("39.639,22.4191", panel(activity).mTvOrigin.getText().toString());
    }

    /**
     * Unpaid, the premium offer opens the premium screen; after a purchase that the test
     * records, suggestions come from the place list after the typing pause.
     */
    @Test
    public void premiumSuggestionIsStored() {
        MainActivity activity = AppRun.start();
        open(activity, false).getView().findViewById(R.id.tv_premium_offer).performClick();
        AppRun.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                instanceof PremiumFragment);
        // Back removes the premium screen, leaving the container empty for the next open.
        activity.onBackPressed();
        AppRun.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null);

        AppRun.buyPremium(activity);
        FindPlaceFragment find = open(activity, false);
        // After the recorded purchase the offer is hidden.
        assertFalse(find.getView().findViewById(R.id.tv_premium_offer).isShown());

        // a name with no suggestion empties the list; after clearing, a shorter name is searched
        find.mEtSearch.setText("Thessaloniki");
        // The first name's suggestion must appear before the name is lengthened, so the empty list
        // that follows is caused by the change.
        AppRun.waitFor(() -> find.mRvPlaces.getChildCount() == 1);
        find.mEtSearch.setText("Thessalonikis");
        AppRun.waitFor(() -> find.mRvPlaces.getChildCount() == 0);
        find.mEtSearch.setText("");
        find.mEtSearch.setText("Lar");
        AppRun.waitFor(() -> find.mRvPlaces.getChildCount() == 1);
        // Suggestion rows put their text in android.R.id.text1, not in the tv_title used by the
        // free run's row.
        TextView first = find.mRvPlaces.getChildAt(0).findViewById(android.R.id.text1);
        assertEquals("Larissa", first.getText().toString());
        tap(find.mRvPlaces, 0);

        AppRun.waitFor(() -> screen(activity) == null);
        // The panel receives the full description, while the row showed only the short name.
        assertEquals("Larissa, Thessaly, Greece", panel(activity).mTvDestination.getText().toString());
    }

    private static DirectionsFragment panel(MainActivity activity) {
        return (DirectionsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.directions_container);
    }

    private static FindPlaceFragment screen(MainActivity activity) {
        Object f = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Null when the container is empty or holds another screen, such as the premium one.
        return f instanceof FindPlaceFragment ? (FindPlaceFragment) f : null;
    }

    /** Taps From (origin) or To on the panel and waits for the find-place screen. */
    private static FindPlaceFragment open(MainActivity activity, boolean origin) {
        DirectionsFragment panel = panel(activity);
        (origin ? panel.mTvOrigin : panel.mTvDestination).performClick();
        // mRvPlaces being set means the screen's view has been created, so its fields are ready to
        // use.
        AppRun.waitFor(() -> screen(activity) != null && screen(activity).mRvPlaces != null);
        return screen(activity);
    }

    /** The user's "Allow" on the app's location permission request. */
    private static void allowLocation(MainActivity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The grant comes before onRequestPermissionsResult, so any permission check made in the
        // callback already sees it.
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
    }

    private static void tap(RecyclerView list, int row) {
        View child = list.getChildAt(row);
        // Centre of the row: getLeft and getTop are relative to the list, which is the coordinate
        // space dispatchTouchEvent on the list expects.
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Both events share one downTime, and the up comes 50 ms later, giving a short tap rather
        // than a long press.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
