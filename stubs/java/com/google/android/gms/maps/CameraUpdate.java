// Stand-in for com.google.android.gms.maps.CameraUpdate (Google Maps SDK, not served here): holds
// where the camera is to go, as CameraUpdateFactory built it.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/** A camera move: either onto bounds (with padding and an optional size) or onto a point at a zoom. */
public final class CameraUpdate {

    private final LatLngBounds bounds;
    private final LatLng target;
    private final float zoom;
    private final int width;
    private final int height;
    private final int padding;

    CameraUpdate(LatLngBounds bounds, LatLng target, float zoom, int width, int height, int padding) {
        this.bounds = bounds;
        this.target = target;
        this.zoom = zoom;
        this.width = width;
        this.height = height;
        this.padding = padding;
    }

    /** The bounds to show, or null for a point update. */
    public LatLngBounds getBounds() {
        return bounds;
    }

    /** The point to centre on: the given one, or the centre of the bounds. */
    public LatLng getTarget() {
        return target != null ? target : bounds.getCenter();
    }

    public float getZoom() {
        return zoom;
    }

    /** The size the bounds are fitted into, 0 when the map's own size is used. */
    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getPadding() {
        return padding;
    }
}
