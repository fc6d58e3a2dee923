// Stand-in for com.google.android.gms.maps.GoogleMap (Google Maps SDK, not served here): draws
// nothing, keeps what is added to it and what the camera was told, so a run can read it back.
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

/** The map: its markers, polylines, style, camera, padding, type and UI settings. */
public class GoogleMap {

    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    /** Called when a marker is tapped; true consumes the tap, false lets the map show its info window. */
    public interface OnMarkerClickListener {

        boolean onMarkerClick(Marker marker);
    }

    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private OnMarkerClickListener markerClickListener;
    private MapStyleOptions mapStyle;
    private CameraUpdate cameraUpdate;
    private final int[] padding = new int[4];
    private int mapType = MAP_TYPE_NORMAL;

    public GoogleMap() {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * Applies a style; null restores the default one. Returns false, keeping the current style,
     * when the style JSON does not parse.
     */
    public boolean setMapStyle(MapStyleOptions style) {
        if (style != null) {
            try {
                new JSONArray(style.getJson());
            } catch (JSONException | NullPointerException e) {
                return false;
            }
        }
        mapStyle = style;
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
        cameraUpdate = update;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        padding[0] = left;
        padding[1] = top;
        padding[2] = right;
        padding[3] = bottom;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    /**
     * Does what a tap on the marker does: the click listener runs, and unless it consumes the tap
     * the marker's info window is shown. Returns whether the listener consumed it.
     */
    public boolean performMarkerClick(Marker marker) {
        boolean consumed = markerClickListener != null && markerClickListener.onMarkerClick(marker);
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

    public OnMarkerClickListener getOnMarkerClickListener() {
        return markerClickListener;
    }

    /** The style last applied, or null for the default style. */
    public MapStyleOptions getMapStyle() {
        return mapStyle;
    }

    /** The last camera update moved or animated to, or null. */
    public CameraUpdate getCameraUpdate() {
        return cameraUpdate;
    }

    /** Left, top, right and bottom padding. */
    public int[] getPadding() {
        return padding.clone();
    }

    public int getMapType() {
        return mapType;
    }
}
