// Stand-in for com.google.android.gms.maps.model.Polyline (Google Maps SDK, a renderer): keeps
// its state so a run can read it back.
package com.google.android.gms.maps.model;

import java.util.List;

/** A line on a GoogleMap; made by GoogleMap.addPolyline. */
public final class Polyline {

    private final List<Polyline> owner;
    private float width;
    private int color;
    private float zIndex;

    /** Made by GoogleMap, which passes its own polyline list for remove() to leave. */
    public Polyline(PolylineOptions options, List<Polyline> owner) {
        this.owner = owner;
        width = options.getWidth();
        color = options.getColor();
        zIndex = options.getZIndex();
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    /** Takes the line off its map. */
    public void remove() {
        owner.remove(this);
    }
}
