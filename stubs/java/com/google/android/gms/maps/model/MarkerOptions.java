// Stand-in for com.google.android.gms.maps.model.MarkerOptions (Google Maps SDK, a renderer).
package com.google.android.gms.maps.model;

/** What a new marker starts with. */
public final class MarkerOptions {

    private String title;

    public MarkerOptions() {
    }

    public MarkerOptions position(LatLng latLng) {
        // The point is dropped, while the SDK keeps it.
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    /** The image point that sits on the position, as fractions of its width and height. */
    public MarkerOptions anchor(float u, float v) {
        return this;
    }

    public String getTitle() {
        return title;
    }
}
