// Stand-in for com.google.android.gms.maps.model.BitmapDescriptorFactory (Google Maps SDK, a
// renderer).
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/** Makes marker images. */
public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromBitmap(Bitmap image) {
        // The bitmap is not kept.
        return new BitmapDescriptor();
    }
}
