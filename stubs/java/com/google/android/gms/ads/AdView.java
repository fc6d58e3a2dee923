// Stand-in for com.google.android.gms.ads.AdView (Google Mobile Ads, not served here): an empty
// banner that reports a loaded ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

/** A banner view; loadAd reports onAdLoaded to its listener on the main thread. */
public class AdView extends View {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AdListener adListener;
    private AdSize adSize;
    private boolean destroyed;

    public AdView(Context context) {
        this(context, null);
    }

    /** A plain grey strip, so the banner's place shows. */
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFD0D0D0);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    /**
     * Ignored here, while the SDK requires an id before loadAd.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void loadAd(AdRequest request) {
        // Always reports a load, while the SDK may report onAdFailedToLoad.
        mainHandler.post(() -> {
            if (!destroyed && adListener != null) adListener.onAdLoaded();
        });
    }

    /** As tall as the banner: 50dp for an automatic height; without a size, as the layout says. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (adSize == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // 50dp is fixed here, while the SDK picks the automatic height from the screen height.
        int dp = adSize.getHeight() == AdSize.AUTO_HEIGHT ? 50 : adSize.getHeight();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                Math.round(dp * getResources().getDisplayMetrics().density));
    }

    /** After this no ad event is reported. */
    public void destroy() {
        destroyed = true;
        mainHandler.removeCallbacksAndMessages(null);
    }
}
