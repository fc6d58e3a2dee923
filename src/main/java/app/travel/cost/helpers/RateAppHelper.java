/*
 * Holds the rate dialog's state in static fields and writes the user's choices to the private
 * TravelCostPrefs file. The Rta* listeners call storeAskLaterDate or storeOptOut. The static
 * fields are shared by every caller and are not synchronized.
 */
package app.travel.cost.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AlertDialog;

import java.lang.ref.WeakReference;
import java.util.Date;

/**
 * State of the rate dialog, loaded from the TravelCostPrefs file by the trip screen.
 */
public class RateAppHelper {

    public static final String PREFS_NAME = "TravelCostPrefs";
    public static final String KEY_ASK_LATER_DATE = "rta_ask_later_date";
    public static final String KEY_OPT_OUT = "rta_opt_out";

    public static RateConfig config;
    public static Date installDate;
    public static int launchTimes;
    public static boolean optOut;
    public static Date askLaterDate;
    /**
     * Weak, so a dismissed dialog can be collected; RtaDismissListener sets the field to null.
     */
    public static WeakReference<AlertDialog> dialogRef;

    /**
     * The preferences file that the dialog's choices are stored in.
     */
    public static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Asks again only after the configured days, counted from now, or the configured launches,
     * counted afresh: the launch count and install date start over.
     */
    public static void storeAskLaterDate(Context context) {
        // One edit applies the removals and the new date together, and the date is stored as epoch
        // milliseconds. Only the file changes; the static fields keep their values.
        preferences(context).edit().remove("rta_install_date").remove("rta_launch_times")
                .putLong(KEY_ASK_LATER_DATE, new Date().getTime()).apply();
    }

    /**
     * Never asks again.
     */
    public static void storeOptOut(Context context) {
        // Only the file changes; the static optOut field keeps its value.
        preferences(context).edit().putBoolean(KEY_OPT_OUT, true).apply();
    }
}
