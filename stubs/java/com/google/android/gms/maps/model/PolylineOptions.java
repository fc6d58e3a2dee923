// Stand-in for com.google.android.gms.maps.model.PolylineOptions (Google Maps SDK, a renderer).
package com.google.android.gms.maps.model;

/** What a new polyline starts with. */
public final class PolylineOptions {

    private float width = 10.0f;
    private int color = 0xff000000;
    private float zIndex;

    public PolylineOptions() {
    }

    public PolylineOptions addAll(Iterable<LatLng> points) {
        // The points are dropped, while the SDK's options keep them.
        return this;
    }

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public float getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }

    public float getZIndex() {
        return zIndex;
    }
}
