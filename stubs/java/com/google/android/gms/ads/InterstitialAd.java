// Stand-in for com.google.android.gms.ads.InterstitialAd (Google Mobile Ads, not served here): a
// full-screen ad that shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** loadAd reports onAdLoaded; show() of a loaded ad reports onAdClosed. */
public final class InterstitialAd {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AdListener adListener;
    private boolean loaded;
    /** How many ads show() has shown, for a run to read back. */
    public int shownCount;

    public InterstitialAd(Context context) {
    }

    /**
     * The id is ignored here.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void loadAd(AdRequest request) {
        mainHandler.post(() -> {
            loaded = true;
            if (adListener != null) adListener.onAdLoaded();
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Shows the loaded ad, which is used up by this; without one it does nothing. */
    public void show() {
        if (!loaded) return;
        loaded = false;
        shownCount++;
        // Reports the close at once, while with the SDK onAdClosed waits for the user to dismiss
        // the ad.
        mainHandler.post(() -> {
            if (adListener != null) adListener.onAdClosed();
        });
    }
}
