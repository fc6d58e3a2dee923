/*
 * Runs once per process before any activity. It publishes the context and the tracker through
 * static fields, then runs the setup steps in an order where each can rely on the ones before it.
 * The tracker is built with a callback that only logs. Its registration for activity callbacks is
 * the single step that completes its initialization.
 */
package eu.torriro.travelcostcalculator;

import android.app.Application;
import android.content.Context;

import com.google.android.libraries.places.api.Places;

import app.lifecycle.tracker.ActivityCallbackRegistrar;
import app.lifecycle.tracker.ForwardingActivityListener;
import app.lifecycle.tracker.InitCallback;
import app.lifecycle.tracker.LatchCallback;
import app.lifecycle.tracker.Tracker;
import app.settings.AppPrefs;

import timber.log.Timber;

/**
 * Starts logging and Places, keeps the application context for the app's preferences, resets the
 * daily counters on a new day, and lets the tracker follow the current activity (initialized once
 * it is registered).
 */
public class TravelCostApplication extends Application {

    /**
     * The application context, read by DimensionUtils.getPreferences() for the default preferences.
     */
    public static Context context;

    /**
     * Set in onCreate, so it is null until the Application has been created.
     */
    public static Tracker tracker;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, because the steps below may read preferences through it.
        context = getApplicationContext();

        // Planted once per process, so a second Application instance (as in tests) adds no copy.
        if (Timber.treeCount() == 0) {
            Timber.plant(new Timber.DebugTree());
        }

        // The daily counters that each calculation updates start again on a new day.
        AppPrefs.checkDailyReset();

        // Places clients (PlaceSearchAdapter) can be created only after this.
        Places.initialize(context, "YOUR_PLACES_API_KEY");

        // Both outcomes are only logged; a failed initialization does not stop the app.
        tracker = new Tracker(new InitCallback() {
            @Override
            public void onSuccess(Object result) {
                Timber.d("Tracker initialized");
            }

            @Override
            public void onFailure(Exception exception) {
                Timber.e(exception, "Tracker initialization failed");
            }
        });
        // The tracker's one initialization step is its registration: a LatchCallback counting one
        // success marks it initialized, and a failed registration is passed on to its callback.
        LatchCallback latch = new LatchCallback(tracker, 1);
        if (new ActivityCallbackRegistrar(this).registerListener(new ForwardingActivityListener(tracker))) {
            latch.onSuccess(tracker);
        } else {
            latch.onFailure(new IllegalStateException("Activity callbacks not registered"));
        }
    }
}
