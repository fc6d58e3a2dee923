// Stand-in for com.google.android.gms.maps.model.BitmapDescriptor (Google Maps SDK, a renderer):
// the image a marker is drawn with; nothing draws it.
package com.google.android.gms.maps.model;

/** A marker image. */
public final class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
