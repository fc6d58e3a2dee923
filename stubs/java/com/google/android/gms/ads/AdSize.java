// Stand-in for com.google.android.gms.ads.AdSize (Google Mobile Ads, not served here).
package com.google.android.gms.ads;

/** A banner size in dp; -1 is the full width, -2 an automatic height. */
public final class AdSize {

    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;
    public static final AdSize SMART_BANNER = new AdSize(FULL_WIDTH, AUTO_HEIGHT);

    private final int height;

    public AdSize(int width, int height) {
        // The width is dropped, unlike the SDK's AdSize, which keeps it.
        this.height = height;
    }

    public int getHeight() {
        return height;
    }
}
