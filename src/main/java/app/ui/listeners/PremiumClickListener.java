package app.ui.listeners;

import android.view.View;

import eu.torriro.travelcostcalculator.R;
import eu.torriro.travelcostcalculator.ui.fragments.FindPlaceFragment;
import eu.torriro.travelcostcalculator.ui.fragments.PremiumFragment;

import k.g.b.c.a.b.n1;

import app.util.Transition;

public class PremiumClickListener implements View.OnClickListener {

    public final FindPlaceFragment fragment;

    public PremiumClickListener(FindPlaceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Opens the premium screen in the main container, sliding in from the right on tablets and
        // from the bottom elsewhere; the keyboard is hidden first.
        n1.a(fragment.activity);
        fragment.activity.getSupportFragmentManager().popBackStack();
        n1.b(fragment.activity, R.id.fragment_container, new PremiumFragment(), true,
                n1.b(fragment.activity) ? Transition.SLIDE_FROM_RIGHT : Transition.SLIDE_FROM_BOTTOM);
    }
}
