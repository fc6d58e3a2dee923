/*
 * Unit checks for code with no screen: the application's tracker, LatchCallback's counting,
 * ResultReceiver's binder path, NamespacedContext's separate files and preferences, LogGate's
 * level rule, and the daily reset of calculation tries. Most tests build the object directly. The
 * tracker and daily-reset checks rely on the app's start having already run, either through AppRun
 * or through the application Robolectric creates.
 */
package eu.torriro.travelcostcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import app.lifecycle.tracker.InitCallback;
import app.lifecycle.tracker.LatchCallback;
import app.lifecycle.tracker.LogGate;
import app.lifecycle.tracker.NamespacedContext;
import app.lifecycle.tracker.Tracker;
import app.settings.AppPrefs;
import eu.torriro.travelcostcalculator.ui.activities.MainActivity;
import app.common.DimensionUtils;
import support.result.ResultReceiver;
import support.result.ResultReceiverProxy;
import support.result.ResultReceiverStub;

/** The parts with no screen of their own. */
@RunWith(RobolectricTestRunner.class)
public class NoScreenPartsTest {

    @Test
    public void trackerFollowsTheStartedActivityAndIsInitialised() {
        MainActivity activity = AppRun.start();
        // The tracker holds the activity that AppRun just started.
        assertSame(activity, TravelCostApplication.tracker.activity.get());
        assertTrue(TravelCostApplication.tracker.initialized.get());
    }

    @Test
    public void latchCallbackInitialisesAfterItsCountOfSuccessesOnly() {
        List<Object> told = new ArrayList<>();
        Tracker tracker = new Tracker(new InitCallback() {
            @Override
            public void onSuccess(Object result) {
                told.add(result);
            }

            @Override
            public void onFailure(Exception exception) {
                told.add(exception);
            }
        });
        // The latch needs two successes before it initialises the tracker.
        LatchCallback latch = new LatchCallback(tracker, 2);
        latch.onSuccess("first");
        Exception failure = new Exception("step failed");
        // A failure between the successes is passed on to the callback at once but does not count
        // toward the two.
        latch.onFailure(failure);
        assertFalse(tracker.initialized.get());
        assertEquals(List.of(failure), told);
        latch.onSuccess("second");
        assertTrue(tracker.initialized.get());
        // On the second success, the tracker itself is what reaches onSuccess, after the earlier
        // failure.
        assertEquals(List.of(failure, tracker), told);
    }

    @Test
    public void resultSentThroughTheReceiversBinderReachesOnReceiveResult() throws Exception {
        List<Object> received = new ArrayList<>();
        Parcel empty = Parcel.obtain();
        ResultReceiver receiver = new ResultReceiver(empty) {
            @Override
            public void onReceiveResult(int resultCode, Bundle resultData) {
                received.add(resultCode);
                received.add(resultData == null ? null : resultData.getString("place"));
            }
        };
        // The parcel given to the constructor is recycled straight after, so the receiver is not
        // left depending on it.
        empty.recycle();
        // Handed on in a parcel, as a receiver travels to whoever sends the result.
        Parcel parcel = Parcel.obtain();
        // The receiver writes its binder, and CREATOR builds a new receiver around that binder;
        // results sent to it must reach the original onReceiveResult.
        receiver.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        IBinder binder = ResultReceiver.CREATOR.createFromParcel(parcel).binder.asBinder();
        parcel.recycle();

        Bundle data = new Bundle();
        data.putString("place", "Athens");
        send(binder, 7, data);
        // A null bundle arrives as null, not as an empty Bundle.
        send(binder, 8, null);
        assertEquals(Arrays.asList(7, "Athens", 8, null), received);
        // A binder of another process has no local receiver: it is wrapped in a proxy.
        IBinder remote = new Binder();
        // asInterface wraps a binder with no local receiver, and the proxy's asBinder gives back
        // that same object.
        assertSame(remote, ((ResultReceiverProxy) ResultReceiverStub.asInterface(remote)).asBinder());
    }

    /** What the sending side writes: transaction 1 with the code and the optional bundle. */
    private static void send(IBinder binder, int resultCode, Bundle resultData) throws Exception {
        Parcel data = Parcel.obtain();
        // The layout is the interface token, then the code, then a 1 or 0 flag saying whether a
        // bundle follows.
        data.writeInterfaceToken("android.support.v4.os.IResultReceiver");
        data.writeInt(resultCode);
        if (resultData != null) {
            data.writeInt(1);
            resultData.writeToParcel(data, 0);
        } else {
            data.writeInt(0);
        }
        // Transaction 1 is FIRST_CALL_TRANSACTION; it is one-way, so there is no reply parcel.
        binder.transact(1, data, null, IBinder.FLAG_ONEWAY);
        data.recycle();
    }

    @Test
    public void namespacedContextKeepsFilesAndPreferencesApart() {
        Application app = RuntimeEnvironment.getApplication();
        NamespacedContext tracker = new NamespacedContext(app, "tracker", "trk");
        // Files and cache go into a subdirectory named by the third argument.
        assertEquals(new File(app.getFilesDir(), "trk"), tracker.getFilesDir());
        assertEquals(new File(app.getCacheDir(), "trk"), tracker.getCacheDir());
        tracker.getSharedPreferences("state", Context.MODE_PRIVATE).edit().putInt("n", 3).commit();
        assertFalse(app.getSharedPreferences("state", Context.MODE_PRIVATE).contains("n"));
        // Preference names are prefixed with the second argument and a colon, so "state" becomes
        // "tracker:state".
        assertEquals(3, app.getSharedPreferences("tracker:state", Context.MODE_PRIVATE).getInt("n", 0));
    }

    @Test
    public void logGateLogsInfoAndAboveAndLowerLevelsOnlyForEnabledTags() {
        LogGate gate = new LogGate();
        ShadowLog.setLoggable("Trips", Log.INFO);
        // With the tag loggable at INFO, INFO and ERROR pass but DEBUG does not.
        assertTrue(gate.shouldLog("Trips", Log.INFO));
        assertTrue(gate.shouldLog("Trips", Log.ERROR));
        assertFalse(gate.shouldLog("Trips", Log.DEBUG));
        ShadowLog.setLoggable("Trips", Log.DEBUG);
        // Lowering the tag to DEBUG lets DEBUG through, while VERBOSE stays out.
        assertTrue(gate.shouldLog("Trips", Log.DEBUG));
        assertFalse(gate.shouldLog("Trips", Log.VERBOSE));
    }

    @Test
    public void checkDailyResetClearsTheTriesOnAnotherDayOnly() {
        int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        // The app's start ran the check: with no day stored, it reset and stored today.
        assertEquals(today, DimensionUtils.getPrefInt("lastCalculationDay", 0));
        DimensionUtils.putPrefInt("dailyTries", 4);
        AppPrefs.checkDailyReset();
        // The stored day is today, so the tries are kept at 4.
        assertEquals(4, DimensionUtils.getPrefInt("dailyTries", 0));

        // Any other day works; day of year starts at 1, so on day 1 the test stores 2. For
        // example, on day 100 it stores 99.
        DimensionUtils.putPrefInt("lastCalculationDay", today == 1 ? 2 : today - 1);
        AppPrefs.checkDailyReset();
        // The default of -1 shows that 0 was actually written, not just missing.
        assertEquals(0, DimensionUtils.getPrefInt("dailyTries", -1));
        assertEquals(today, DimensionUtils.getPrefInt("lastCalculationDay", 0));
    }
}
