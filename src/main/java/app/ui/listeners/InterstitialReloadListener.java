/*
 * Loads a new interstitial ad each time the current one is closed, so the fragment's ad is ready
 * again for the next time it is shown.
 */
package app.ui.listeners;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import eu.torriro.travelcostcalculator.ui.fragments.TravelCostFragment;

public class InterstitialReloadListener extends AdListener {

    public final TravelCostFragment fragment;

    public InterstitialReloadListener(TravelCostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdClosed() {
        // The reload reuses the same ad object on the fragment and sends a plain request.
        fragment.interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
