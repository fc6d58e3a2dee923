/*
 * Reads settings from the shared preferences through DimensionUtils: news and input saving default
 * to true when unset. It also clears the daily try counter whenever the stored day of year differs
 * from today's.
 */
package app.settings;

import java.util.Calendar;

import app.common.DimensionUtils;

public abstract class AppPrefs {

    public static boolean isNewsEnabled() {
        return DimensionUtils.getPreferences().getBoolean("pref_receive_news", true);
    }

    public static boolean isInputSaved() {
        return DimensionUtils.getPreferences().getBoolean("pref_save_input", true);
    }

    /**
     * Resets the total number of tries/requests on a new day.
     */
    public static boolean checkDailyReset() {
        Calendar calendar = Calendar.getInstance();
        int today = calendar.get(Calendar.DAY_OF_YEAR);
        // A real day of year runs from 1 to 366, so the default of 0 never matches and the first
        // call on a fresh install clears the counter.
        if (today != DimensionUtils.getPrefInt("lastCalculationDay", 0)) {
            DimensionUtils.putPrefInt("dailyTries", 0);
            DimensionUtils.putPrefInt("lastCalculationDay", today);
        }
        // Every path returns true, whether or not a reset happened.
        return true;
    }
}
