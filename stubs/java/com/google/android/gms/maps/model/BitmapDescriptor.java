// Stand-in for com.google.android.gms.maps.model.BitmapDescriptor (Google Maps SDK, not served
// here): holds the image a marker is drawn with.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/** A marker image. */
public final class BitmapDescriptor {

    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** The image this descriptor was made from. */
    public Bitmap getBitmap() {
        return bitmap;
    }
}
