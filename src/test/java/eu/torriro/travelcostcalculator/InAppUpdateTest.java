/*
 * Checks how MainActivity builds the in-app update manager from remote config, and when an update
 * flow result starts another check. Checks are counted from the manager's log lines through
 * ShadowLog, each one logging that no update info was found. The manager is a static instance, so
 * the test clears it first and ends by showing a second activity taking it over.
 */
package eu.torriro.travelcostcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import app.shared.update.inapp.constants.UpdateMode;
import eu.torriro.android.inapp.update.InAppUpdateManager;
import eu.torriro.travelcostcalculator.ui.activities.MainActivity;

/** The in-app update manager as remote config sets it up, and the update checks. */
@RunWith(RobolectricTestRunner.class)
public class InAppUpdateTest {

    /** The update checks so far, each answered "no update" (there is no Play Store here). */
    private static long checks() {
        return ShadowLog.getLogsForTag("InAppUpdateManager").stream()
                .filter(log -> log.msg.startsWith("checkForAppUpdate(): no update info")).count();
    }

    @Test
    public void managerInRemoteConfigModeChecksAgainAfterDeclineOnlyWithForceUpdate() {
        InAppUpdateManager.instance = null; // kept across activities: an earlier test's activity made it
        MainActivity activity = AppRun.start();
        InAppUpdateManager manager = activity.updateManager;
        assertSame(activity, manager.activity);
        assertEquals(UpdateMode.FLEXIBLE, manager.mode); // flexible_update in remote_config_defaults
        assertEquals(activity.getString(R.string.downloaded_update), manager.snackBarMessage);
        assertEquals(activity.getString(R.string.install), manager.snackBarAction);
        assertTrue(manager.resumeUpdates);
        AppRun.waitFor(() -> checks() == 1); // after the splash

        activity.onActivityResult(530, Activity.RESULT_CANCELED, null);
        // Idling runs anything the cancelled result posted; with force_update still at its
        // default, the count stays at 1.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, checks());

        // With force_update set to true as a default, the same decline now starts a second check.
        activity.remoteConfig.setDefaultsAsync(Collections.singletonMap("force_update", true));
        activity.onActivityResult(530, Activity.RESULT_CANCELED, null);
        AppRun.waitFor(() -> checks() == 2);
        // An accepted result starts no check, even with force_update on.
        activity.onActivityResult(530, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, checks());

        // a new activity, as after a rotation, gets a manager of its own
        MainActivity rotated = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Polled, because the new activity takes over the instance only later in its start.
        AppRun.waitFor(() -> InAppUpdateManager.instance.activity == rotated);
        assertSame(InAppUpdateManager.instance, rotated.updateManager);
    }
}
