/*
 * Saves the trip settings on every text change in the field it is attached to, so each keystroke
 * calls saveSettings on the fragment.
 */
package app.ui.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import eu.torriro.travelcostcalculator.ui.fragments.TripSettingsFragment;

public class TripSettingsTextWatcher implements TextWatcher {

    public final TripSettingsFragment fragment;

    public TripSettingsTextWatcher(TripSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Saving here, not in afterTextChanged, still happens once per edit.
        fragment.saveSettings();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
