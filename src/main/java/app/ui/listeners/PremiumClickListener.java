/*
 * Opens the premium screen from the place search. It hides the keyboard, pops the top back stack
 * entry, and then replaces the fragment container with a new PremiumFragment.
 */
package app.ui.listeners;

import android.view.View;

import eu.torriro.travelcostcalculator.R;
import eu.torriro.travelcostcalculator.ui.fragments.FindPlaceFragment;
import eu.torriro.travelcostcalculator.ui.fragments.PremiumFragment;

import app.common.DimensionUtils;

import app.util.Transition;

public class PremiumClickListener implements View.OnClickListener {

    public final FindPlaceFragment fragment;

    public PremiumClickListener(FindPlaceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        DimensionUtils.hideKeyboard(fragment.activity);
        fragment.activity.getSupportFragmentManager().popBackStack();
        // The new screen slides in from the right on tablets and from the bottom otherwise.
        DimensionUtils.replaceFragment(fragment.activity, R.id.fragment_container, new PremiumFragment(), true,
                DimensionUtils.isTablet(fragment.activity) ? Transition.SLIDE_FROM_RIGHT : Transition.SLIDE_FROM_BOTTOM);
    }
}
