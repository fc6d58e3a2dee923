/*
 * Builds every snackbar through make, which styles it, attaches the shared callback and records it
 * in snackbars. The callback keeps that list in step by adding a snackbar when it is shown and
 * removing it when it is dismissed. The loading snackbar is also tracked in its own field, so that
 * only one spinner is up at a time. showError clears everything before posting an indefinite
 * error.
 */
package app.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;

import eu.torriro.travelcostcalculator.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the app's snackbars in one CoordinatorLayout, all in the same colours, and keeps the ones
 * on screen so that they can be dismissed together.
 */
public class SnackbarHelper {

    public final CoordinatorLayout rootView;
    public final int textColor;
    public final int actionTextColor;
    public final int backgroundColor;

    /**
     * Snackbars made here or carrying the callback, until they are dismissed.
     */
    public final List<Snackbar> snackbars = new ArrayList<>();
    /**
     * Set only by showLoading; hideLoading and dismissAll clear it.
     */
    public Snackbar loadingSnackbar;

    public final Snackbar.Callback callback = new Snackbar.Callback() {
        @Override
        public void onShown(Snackbar snackbar) {
            // Snackbars from make are listed already, so the contains check keeps a snackbar from
            // being listed twice.
            if (!snackbars.contains(snackbar)) snackbars.add(snackbar);
        }

        @Override
        public void onDismissed(Snackbar snackbar, int event) {
            snackbars.remove(snackbar);
        }
    };

    public SnackbarHelper(CoordinatorLayout rootView, Context context) {
        this.rootView = rootView;
        textColor = Color.WHITE;
        actionTextColor = ContextCompat.getColor(context, R.color.colorAccent);
        backgroundColor = ContextCompat.getColor(context, R.color.colorPrimaryDark);
    }

    public Snackbar make(String message, int duration) {
        Snackbar snackbar = Snackbar.make(rootView, message, duration);
        snackbar.addCallback(callback);
        snackbar.setTextColor(textColor);
        snackbar.setActionTextColor(actionTextColor);
        snackbar.setBackgroundTint(backgroundColor);
        snackbars.add(snackbar);
        return snackbar;
    }

    public void dismissAll() {
        // The loop walks a copy because onDismissed removes entries from snackbars.
        for (Snackbar snackbar : new ArrayList<>(snackbars)) {
            snackbar.dismiss();
        }
        // The list is cleared at once rather than left to each onDismissed, so it is empty as soon
        // as dismissAll returns.
        snackbars.clear();
        loadingSnackbar = null;
    }

    public void showSnackbarWithDuration(String message, int duration, String action, View.OnClickListener listener) {
        make(message, duration).setAction(action, listener).show();
    }

    public void showActionSnackbar(String message, String action, View.OnClickListener listener) {
        showSnackbarWithDuration(message, Snackbar.LENGTH_LONG, action, listener);
    }

    /**
     * An indefinite snackbar with a spinner before its message, until hideLoading or dismissAll.
     */
    public void showLoading(String message, Context context) {
        // A previous loading snackbar is dismissed first, so repeated calls leave one spinner, not
        // several.
        hideLoading();
        loadingSnackbar = make(message, Snackbar.LENGTH_INDEFINITE);
        // The first child of the snackbar's view is taken to be the row that holds the message, so
        // adding the bar at index 0 puts it before the text.
        ViewGroup content = (ViewGroup) ((ViewGroup) loadingSnackbar.getView()).getChildAt(0);
        content.addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall), 0);
        loadingSnackbar.show();
    }

    public void hideLoading() {
        if (loadingSnackbar != null) loadingSnackbar.dismiss();
        loadingSnackbar = null;
    }

    /**
     * Replaces whatever is shown (the loading snackbar too) by the error, which stays until its
     * action is taken.
     */
    public void showError(String message, String action, View.OnClickListener listener) {
        dismissAll();
        showSnackbarWithDuration(message, Snackbar.LENGTH_INDEFINITE, action, listener);
    }
}
