// Stand-in for com.google.android.gms.maps.model.Marker (Google Maps SDK, a renderer): keeps
// its state so a run can read it back.
package com.google.android.gms.maps.model;

import java.util.List;

/** A marker on a GoogleMap; made by GoogleMap.addMarker. */
public final class Marker {

    private final List<Marker> owner;
    private String title;
    private String snippet;
    private boolean visible = true;
    private boolean infoWindowShown;

    /** Made by GoogleMap, which passes its own marker list for remove() to leave. */
    public Marker(MarkerOptions options, List<Marker> owner) {
        this.owner = owner;
        title = options.getTitle();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    /**
     * The icon is ignored here.
     */
    public void setIcon(BitmapDescriptor icon) {
    }

    public boolean isVisible() {
        return visible;
    }

    /** Hiding a marker also closes its info window. */
    public void setVisible(boolean visible) {
        this.visible = visible;
        if (!visible) infoWindowShown = false;
    }

    /** Opens the info window (title and snippet) of a visible marker that has a title. */
    public void showInfoWindow() {
        // Other markers' windows stay open here, while the SDK shows one info window at a time.
        infoWindowShown = visible && title != null;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    /** Takes the marker off its map. */
    public void remove() {
        owner.remove(this);
        infoWindowShown = false;
    }
}
