/*
 * Holds everything a one-time tip needs. On show it checks and sets a per-key flag in the
 * preferences from DimensionUtils, then builds an AlertDialog with a single OK button. The dialog
 * is posted to the target view's message queue, and the caller's dismiss listener runs when the
 * dialog closes.
 */
package app.ui.widget;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.common.DimensionUtils;

/**
 * A tip about one view, shown once per key: the key is remembered in the default preferences when
 * the tip is shown.
 */
public class TapTargetBuilder {

    public final Activity activity;
    public final View target;
    public final String key;
    public final String title;
    public final String description;
    public final DialogInterface.OnDismissListener dismissListener;

    public TapTargetBuilder(Activity activity, View target, String key, String title, String description,
                            DialogInterface.OnDismissListener dismissListener) {
        this.activity = activity;
        this.target = target;
        this.key = key;
        this.title = title;
        this.description = description;
        this.dismissListener = dismissListener;
    }

    /**
     * Does nothing when the tip was shown before. Otherwise the tip opens once the target view is
     * attached to its window.
     */
    public void show() {
        SharedPreferences preferences = DimensionUtils.getPreferences();
        // The prefix keeps tip flags apart from the other preference names.
        if (preferences.getBoolean("tap_target_" + key, false)) return;
        // The flag is written before the dialog is posted, so the tip counts as shown even if it
        // never appears. apply saves in the background.
        preferences.edit().putBoolean("tap_target_" + key, true).apply();

        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(description)
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(dismissListener);
        target.post(builder::show);
    }
}
