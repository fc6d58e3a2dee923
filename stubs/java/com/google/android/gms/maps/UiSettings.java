// Stand-in for com.google.android.gms.maps.UiSettings (Google Maps SDK, a renderer): there are no
// controls or gestures to set.
package com.google.android.gms.maps;

/** The map's control and gesture settings. */
public final class UiSettings {

    public void setMapToolbarEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setCompassEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
    }

    public void setTiltGesturesEnabled(boolean enabled) {
    }
}
