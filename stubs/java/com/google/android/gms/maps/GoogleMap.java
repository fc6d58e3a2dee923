// Stand-in for com.google.android.gms.maps.GoogleMap (Google Maps SDK, a renderer): draws nothing,
// keeps what is added to it and what the camera was told, so a run can read it back.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The map: its markers, polylines, camera and UI settings. */
public class GoogleMap {

    /** Called when a marker is tapped; true consumes the tap, false lets the map show its info window. */
    public interface OnMarkerClickListener {

        boolean onMarkerClick(Marker marker);
    }

    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private OnMarkerClickListener markerClickListener;
    private CameraUpdate cameraUpdate;

    public GoogleMap() {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** Returns false when the style JSON does not parse. */
    public boolean setMapStyle(MapStyleOptions style) {
        if (style != null) {
            try {
                new JSONArray(style.getJson());
            } catch (JSONException | NullPointerException e) {
                return false;
            }
        }
        return true;
    }

    /** Removes every marker and polyline. */
    public void clear() {
        for (Marker marker : new ArrayList<>(markers)) marker.remove();
        for (Polyline polyline : new ArrayList<>(polylines)) polyline.remove();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, polylines);
        polylines.add(polyline);
        return polyline;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void moveCamera(CameraUpdate update) {
        cameraUpdate = update;
    }

    public void animateCamera(CameraUpdate update) {
        // Takes effect at once, while the SDK animates the move over time.
        cameraUpdate = update;
    }

    /**
     * Does what a tap on the marker does: the click listener runs, and unless it consumes the tap
     * the marker's info window is shown. Returns whether the listener consumed it.
     */
    public boolean performMarkerClick(Marker marker) {
        boolean consumed = markerClickListener != null && markerClickListener.onMarkerClick(marker);
        // Unlike a real tap, the camera is not moved to the marker.
        if (!consumed) marker.showInfoWindow();
        return consumed;
    }

    /** The markers on the map, in the order they were added. */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(new ArrayList<>(markers));
    }

    /** The polylines on the map, in the order they were added. */
    public List<Polyline> getPolylines() {
        return Collections.unmodifiableList(new ArrayList<>(polylines));
    }

    /** The last camera update moved or animated to, or null. */
    public CameraUpdate getCameraUpdate() {
        return cameraUpdate;
    }
}
