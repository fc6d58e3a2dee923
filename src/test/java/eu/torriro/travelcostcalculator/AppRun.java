/*
 * Shared helpers for the Robolectric tests: one routes server per run, and an activity launched
 * through its splash up to the trip screen. They also look up the trip, details and snackbar
 * views, write a premium purchase straight into the billing processor's cache, and run a loop that
 * advances the main looper until a condition holds. Helpers that change state rely on waitFor to
 * let looper tasks and network callbacks finish before the caller asserts.
 */
package eu.torriro.travelcostcalculator;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;

import java.io.IOException;
import java.net.BindException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.trip.viewmodel.TripViewModel;
import eu.torriro.travelcostcalculator.models.TravelPlace;
import eu.torriro.travelcostcalculator.ui.activities.MainActivity;
import eu.torriro.travelcostcalculator.ui.fragments.TravelCostFragment;
import eu.torriro.travelcostcalculator.ui.fragments.TripDetailsFragment;
import routes.server.RoutesServer;

/** Starts the app as a user does: the routes server, then MainActivity through its splash. */
public final class AppRun {

    /**
     * Static so it outlives each test's activity; the synchronized startServer sets it at most
     * once per class loader.
     */
    private static RoutesServer server;

    private AppRun() {
    }

    /** The routes server on the port that the app's setting names; one for the whole run. */
    public static synchronized void startServer() {
        if (server != null) return;
        // The port is taken from the app's own base URL resource, so the server and the app always
        // agree on it.
        Uri url = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.routes_base_url));
        try {
            // A BindException means the port is already held; server then stays null, so a later
            // call tries again and ends in the same catch.
            server = RoutesServer.start(url.getPort());
        } catch (BindException e) {
            // started by an earlier sandbox of this run
        } catch (IOException e) {
            // Any other I/O failure fails the test at once rather than leaving the app with no
            // routes to fetch.
            throw new AssertionError(e);
        }
    }

    /** MainActivity from its start to the trip screen, with the routes server running. */
    public static MainActivity start() {
        startServer();
        // setup() runs the activity through create, start and resume, but the splash ends later,
        // hence the wait for the trip fragment and its map.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> tripScreen(activity) != null && tripScreen(activity).map != null);
        return activity;
    }

    public static TravelCostFragment tripScreen(MainActivity activity) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // Null while the nav host shows another destination, such as the splash, so callers can
        // poll on it.
        return fragment instanceof TravelCostFragment ? (TravelCostFragment) fragment : null;
    }

    /** A purchase recorded by the test itself in the billing stand-in, then the purchases refreshed. */
    public static void buyPremium(MainActivity activity) {
        String id = "com.example.travelcostcalculator.premium.1.month";
        // Minimal purchase JSON: the product id, purchaseState 0, auto-renewing, and the current
        // time as purchaseTime.
        String json = "{\"productId\":\"" + id + "\",\"purchaseState\":0,\"autoRenewing\":true,\"purchaseTime\":"
                + System.currentTimeMillis() + "}";
        activity.billingProcessor.cachedSubscriptions.put(id, json, "sig");
        // Refreshing after the put lets the view model read the new subscription from the same
        // billing processor the activity uses.
        activity.viewModel.refreshPurchases(activity.billingProcessor);
    }

    /** Sets both ends as FindPlaceFragment.savePlace does, then waits for the routes and their details. */
    public static TripViewModel calculate(MainActivity activity, String from, String to) {
        TripViewModel model = tripScreen(activity).getTripViewModel();
        // Both ends are set one after the other, as the find-place screen does, and the details
        // wait below then matches this calculation's result.
        model.setOrigin(new TravelPlace(from));
        model.setDestination(new TravelPlace(to));
        waitForDetails(activity, model);
        return model;
    }

    public static void waitForDetails(MainActivity activity, TripViewModel model) {
        // The == on tripData tells a details fragment showing this trip apart from one still
        // showing the previous calculation.
        waitFor(() -> model.mapData != null && details(activity) != null
                && details(activity).tripData == model.tripData.getValue());
    }

    public static TripDetailsFragment details(MainActivity activity) {
        return (TripDetailsFragment) activity.getSupportFragmentManager().findFragmentByTag("TripDetailsFragment");
    }

    /** Waits for the shown snackbar with this message. */
    public static Snackbar snackbar(MainActivity activity, int message) {
        // A one-element array lets the lambda, which may only capture effectively final locals,
        // hand the found snackbar back out.
        Snackbar[] shown = new Snackbar[1];
        waitFor(() -> {
            for (Snackbar s : activity.snackbarManager.snackbars) {
                TextView text = s.getView().findViewById(R.id.snackbar_text);
                // Matches both visibility and text, so a dismissed snackbar with the same message
                // is skipped; when several match, the last one in the list wins.
                if (s.isShown() && text.getText().toString().equals(activity.getString(message))) shown[0] = s;
            }
            return shown[0] != null;
        });
        return shown[0];
    }

    /**
     * Runs the main looper (and lets network threads answer) until the condition holds; at least
     * 300 turns and 20 s of real time, which the location poll's timer runs on.
     */
    public static void waitFor(BooleanSupplier condition) {
        // Failing needs both limits passed: 300 turns of 100 ms looper time with 20 ms sleeps take
        // at least 6 s, and the 20 s deadline keeps real-time timers going longer.
        long end = System.currentTimeMillis() + 20_000;
        for (int i = 0; ; i++) {
            // Each turn moves the paused main looper's clock on by 100 ms and runs whatever became
            // due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) return;
            if (i >= 300 && System.currentTimeMillis() > end) throw new AssertionError("condition not reached");
            try {
                // The real sleep gives server and network threads time to post their answers to
                // the looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set instead of swallowing it; the loop then goes on
                // polling.
                Thread.currentThread().interrupt();
            }
        }
    }
}
