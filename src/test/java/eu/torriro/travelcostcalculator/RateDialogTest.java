/*
 * Drives the rate dialog through real app starts, writing its counters into "TravelCostPrefs"
 * beforehand. installed sets the install date, the launch count and the ask-later date, launch
 * starts the app and returns the dialog that is showing, and press clicks a button and runs the
 * pending main-thread work so that the button's choice is stored. Locale qualifiers show that the
 * dialog appears in Greek and not in German.
 */
package eu.torriro.travelcostcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.travel.cost.helpers.RateAppHelper;

/** The rate dialog of the trip screen, by its rules, and the choices its buttons store. */
@RunWith(RobolectricTestRunner.class)
public class RateDialogTest {

    private static SharedPreferences prefs() {
        // Uses the same file name and private mode as the app, so the values written here are the
        // ones it reads.
        return RuntimeEnvironment.getApplication().getSharedPreferences("TravelCostPrefs", Context.MODE_PRIVATE);
    }

    /** Installed daysAgo days ago, launched earlierLaunches times, never asked to rate later. */
    private static void installed(int daysAgo, int earlierLaunches) {
        // commit writes synchronously, so the values are in place before the next start reads
        // them; installed(3, 0) puts the install date 259200000 ms before now.
        prefs().edit().putLong("rta_install_date", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(daysAgo))
                .putInt("rta_launch_times", earlierLaunches).putLong("rta_ask_later_date", 0).commit();
    }

    /** Starts the app once more; the rate dialog it shows, or null. */
    private static AlertDialog launch() {
        RateAppHelper.dialogRef = null; // a dialog an earlier test's activity left open
        // Clearing the shadow's dialog record means getLatestDialog can only return a dialog made
        // by this start.
        ShadowDialog.reset();
        AppRun.start();
        Dialog dialog = ShadowDialog.getLatestDialog(); // the only dialog of the start
        // A dialog that was created but already dismissed counts as none.
        return dialog != null && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling runs the work posted by the click, such as storing the choice, before the test
        // checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    @Config(qualifiers = "el")
    public void shownOnFourthLaunchInGreekAndRateOptsOut() {
        // With two earlier launches, the first launch below is the third and shows nothing, and
        // the second is the fourth and shows the dialog.
        installed(0, 2);
        assertNull(launch());
        press(launch(), DialogInterface.BUTTON_POSITIVE);
        // Rating opens the store page of this package through a market URI.
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=" + RuntimeEnvironment.getApplication().getPackageName(),
                store.getDataString());
        assertTrue(prefs().getBoolean("rta_opt_out", false));
        // After opting out, not even five days and ten launches bring the dialog back.
        installed(5, 10);
        assertNull(launch());
    }

    @Test
    public void laterAndCancelWaitForDaysOrLaunchesAgainNoNeverAsks() {
        installed(0, 3);
        // The neutral button is "later".
        press(launch(), DialogInterface.BUTTON_NEUTRAL);
        assertNull(launch()); // the launches count afresh

        installed(3, 0);
        // Three days since install are enough, even with no earlier launches.
        AlertDialog dialog = launch(); // by days alone
        // Cancelling counts as asking later, as the next launch shows.
        dialog.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(launch()); // asked later just now

        installed(3, 0);
        // The negative button stores the same opt-out as rating.
        press(launch(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(prefs().getBoolean("rta_opt_out", false));
        installed(3, 10);
        assertNull(launch());
    }

    @Test
    @Config(qualifiers = "de")
    public void notShownInOtherLocales() {
        // Both thresholds are met here, yet the German locale gets no dialog.
        installed(5, 10);
        assertNull(launch());
    }
}
