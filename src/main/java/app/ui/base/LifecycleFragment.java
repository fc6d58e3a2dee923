/*
 * Extends BaseFragment with the attached context and host activity, a LifecycleOwner that follows
 * the view lifecycle, and switches that neutralize the fragment's animations and its enter and
 * return transitions. The framework reads the switches when it asks for an animation or a
 * transition, so they must be set before the transaction that shows or removes the fragment.
 */
package app.ui.base;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;

import app.trip.viewmodel.TripViewModel;
import app.ui.widget.SnackbarHelper;

/**
 * A screen that observes the view models for as long as its view lives, and that can turn its own
 * enter / exit animations and transitions off.
 */
public abstract class LifecycleFragment extends BaseFragment {

    /**
     * Stands for the current view's lifecycle (already during onCreateView), so observers added
     * with it end with the view that was there when they were added.
     */
    public final LifecycleOwner lifecycleHolder = () -> getViewLifecycleOwner().getLifecycle();

    /**
     * The host activity and the attached context, null while detached.
     */
    public AppCompatActivity activity;
    public Context context;

    public boolean animationsEnabled = true;
    public boolean transitionsEnabled = true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Copied from BaseFragment's host once super.onAttach has run.
        this.activity = host;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that a detached fragment no longer refers to its activity or context.
        activity = null;
        context = null;
    }

    public TripViewModel getViewModel() {
        return getTripViewModel();
    }

    /**
     * The activity's SnackbarHelper, or null while detached.
     */
    public SnackbarHelper getSnackbarHelper() {
        // Checks host first, so getSnackbarManager is never called while detached.
        return host != null ? getSnackbarManager() : null;
    }

    public void setAnimationsEnabled(boolean enabled) {
        animationsEnabled = enabled;
    }

    public void setTransitionsEnabled(boolean enabled) {
        transitionsEnabled = enabled;
    }

    /**
     * With animations off, a transaction's animation for this screen is replaced by one that
     * changes nothing and ends at once.
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // A nextAnim of 0 means the transaction set no animation, so the default path runs. A
        // slide set with setCustomAnimations, for example, becomes a 0 ms no-op when animations
        // are off.
        if (!animationsEnabled && nextAnim != 0) {
            // Alpha from 1 to 1 keeps the view fully visible while it does nothing.
            Animation none = new AlphaAnimation(1f, 1f);
            none.setDuration(0);
            return none;
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    /**
     * With transitions off, the screen comes and goes without its enter / return transition; the
     * transitions set on it are kept for when they are turned on again.
     */
    @Override
    public Object getEnterTransition() {
        return transitionsEnabled ? super.getEnterTransition() : null;
    }

    @Override
    public Object getReturnTransition() {
        // Exit and reenter transitions are not overridden, so they still play when transitions are
        // off.
        return transitionsEnabled ? super.getReturnTransition() : null;
    }
}
