package eu.torriro.travelcostcalculator;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import java.io.IOException;
import java.net.BindException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import eu.torriro.travelcostcalculator.ui.activities.MainActivity;
import eu.torriro.travelcostcalculator.ui.fragments.TravelCostFragment;
import routes.server.RoutesServer;

/** Starts the app as a user does: the routes server, then MainActivity through its splash. */
public final class AppRun {

    private static RoutesServer server;

    private AppRun() {
    }

    /** The routes server on the port that the app's setting names; one for the whole run. */
    public static synchronized void startServer() {
        if (server != null) return;
        Uri url = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.routes_base_url));
        try {
            server = RoutesServer.start(url.getPort());
        } catch (BindException e) {
            // started by an earlier sandbox of this run
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** MainActivity from its start to the trip screen, with the routes server running. */
    public static MainActivity start() {
        startServer();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> tripScreen(activity) != null && tripScreen(activity).map != null);
        return activity;
    }

    public static TravelCostFragment tripScreen(MainActivity activity) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return fragment instanceof TravelCostFragment ? (TravelCostFragment) fragment : null;
    }

    /** Runs the main looper (and lets network threads answer) until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        throw new AssertionError("condition not reached");
    }
}
