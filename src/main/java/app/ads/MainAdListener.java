/*
 * Makes the banner ad container visible once an ad loads. A failed load is only logged with its
 * error code, and the container keeps its current visibility.
 */
package app.ads;

import android.view.View;

import com.google.android.gms.ads.AdListener;

import eu.torriro.travelcostcalculator.ui.activities.MainActivity;

import timber.log.Timber;

public class MainAdListener extends AdListener {

    public final MainActivity activity;

    public MainAdListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        Timber.e("onAdFailedToLoad: %s", errorCode);
    }

    @Override
    public void onAdLoaded() {
        activity.mAdsContainer.setVisibility(View.VISIBLE);
    }
}
