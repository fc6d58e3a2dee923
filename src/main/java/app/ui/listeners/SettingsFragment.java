/*
 * Inflates R.xml.preferences into a PreferenceFragmentCompat, then gives the root view the theme's
 * colorBackground and makes it clickable.
 */
package app.ui.listeners;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import androidx.preference.PreferenceFragmentCompat;

import eu.torriro.travelcostcalculator.R;

/**
 * The settings screen: "receive news" and "save input", kept in the default preferences that
 * AppPrefs reads.
 */
public class SettingsFragment extends PreferenceFragmentCompat {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.preferences, rootKey);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Shown over the trip screen: an opaque background that takes the touches keeps the map
        // below out of reach.
        TypedValue background = new TypedValue();
        // With resolveRefs true, references are followed to the final value, and data then holds
        // it as a colour int.
        view.getContext().getTheme().resolveAttribute(android.R.attr.colorBackground, background, true);
        view.setBackgroundColor(background.data);
        view.setClickable(true);
    }
}
