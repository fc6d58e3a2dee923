// Stand-in for com.google.android.gms.maps.OnMapReadyCallback (Google Maps SDK, a renderer).
package com.google.android.gms.maps;

/** Receives the map once it is ready to use. */
public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
