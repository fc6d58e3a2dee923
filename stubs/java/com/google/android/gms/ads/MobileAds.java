// Stand-in for com.google.android.gms.ads.MobileAds (Google Mobile Ads, not served here): the ad
// network is a remote service, so there is nothing to start.
package com.google.android.gms.ads;

import android.content.Context;

/** Ad SDK set-up. */
public final class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context, String applicationCode) {
    }
}
