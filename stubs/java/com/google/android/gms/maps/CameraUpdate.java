// Stand-in for com.google.android.gms.maps.CameraUpdate (Google Maps SDK, a renderer): one camera
// move, as CameraUpdateFactory built it.
package com.google.android.gms.maps;

/** A camera move; each one is a new object. */
public final class CameraUpdate {

    CameraUpdate() {
    }
}
