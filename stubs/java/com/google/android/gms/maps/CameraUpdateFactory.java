// Stand-in for com.google.android.gms.maps.CameraUpdateFactory (Google Maps SDK, a renderer).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLngBounds;

/** Builds camera updates. */
public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
        // The arguments are ignored, while the SDK's update holds the bounds and padding.
        return new CameraUpdate();
    }
}
