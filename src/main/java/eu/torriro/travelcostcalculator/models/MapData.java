/*
 * Keeps the routes offered for a trip together with the map objects drawn for them: one polyline
 * per route and markers per toll and per leg, held in maps keyed by those model objects.
 * changeRoute switches the highlight by first hiding every toll and leg marker and greying every
 * polyline. It then styles the chosen route's polyline, shows only that route's markers and
 * finally records the index that getSelectedRoute reads back.
 */
package eu.torriro.travelcostcalculator.models;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import eu.torriro.travelcostcalculator.R;
import eu.torriro.travelcostcalculator.models.route.Route;
import eu.torriro.travelcostcalculator.models.route.Toll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.common.DimensionUtils;

public class MapData {
    public Marker destPointCircleMarker;
    public Marker destPointMarker;
    public Marker startPointMarker;
    public int selectedRouteIndex = 0;
    public List<Route> routes = new ArrayList<>();
    public Map<Route, Polyline> polyline = new HashMap<>();
    public Map<Toll, Marker> tollMarker = new HashMap<>();
    /**
     * Leg has no equals or hashCode of its own, so a leg marker is found only through the same Leg
     * instance used as its key.
     */
    public Map<Leg, Marker> legMarker = new HashMap<>();
    public final class TempData {
        public Map<Route, PolylineOptions> polylineOptions;
        public MarkerOptions endPointCircleMarkerOptions;
        public MarkerOptions endPointMarkerOptions;
        public MarkerOptions startPointCircleMarkerOptions;
        public MarkerOptions startPointMarkerOptions;
    }

    public TempData tempData = new TempData();


    private void disablePolylines(Context context) {
        for (Polyline polyline : this.polyline.values()) {
            // Unselected routes are drawn 4 dp wide in grey at z-index 4, below the selected
            // route's z-index 5, so the selected line stays on top where lines overlap.
            polyline.setWidth(DimensionUtils.dpToPx(4));
            polyline.setZIndex(4.0f);
            polyline.setColor(ContextCompat.getColor(context, R.color.md_grey_700));
        }
    }

    private void enablePolyline(Context context, Route route) {
        // The chosen route must have a polyline in the map; otherwise get returns null and
        // setColor throws.
        Polyline routePolyline = this.polyline.get(route);
        routePolyline.setColor(ContextCompat.getColor(context, R.color.colorBlue));
        routePolyline.setZIndex(5.0f);
        routePolyline.setWidth(DimensionUtils.dpToPx(5));
    }

    private void showTollMarkers(Route route) {
        Iterator<Toll> it = route.getTolls().iterator();
        while (it.hasNext()) {
            // Every toll of the route must have a marker, because a missing one throws here; leg
            // markers are optional and checked for null.
            this.tollMarker.get(it.next()).setVisible(true);
        }
        for (Leg leg : route.getLegs()) {
            if (this.legMarker.get(leg) != null) {
                this.legMarker.get(leg).setVisible(true);
            }
        }
    }

    private void hideTollMapMarkers() {
        for (Marker marker : this.tollMarker.values()) {
            marker.setVisible(false);
        }
        for (Marker marker : this.legMarker.values()) {
            marker.setVisible(false);
        }
    }

    public void changeRoute(Context context, int routeIndex) {
        // An out-of-range index throws here before any marker or polyline is changed, so the
        // previous selection stays as it was.
        Route chosenRoute = getRoutes().get(routeIndex);
        hideTollMapMarkers();
        disablePolylines(context);
        enablePolyline(context, chosenRoute);
        showTollMarkers(chosenRoute);
        this.selectedRouteIndex = routeIndex;
    }

    /**
     * Returns the first toll in the route's toll order that has a non-null alternative, or null
     * when none has one.
     */
    public Toll checkIfRouteGotTollWithFerry(Route route) {
        for (Toll toll : route.getTolls()) {
            if (toll.getAlternative() != null) {
                return toll;
            }
        }
        return null;
    }

    public Marker getDestPointCircleMarker() {
        return this.destPointCircleMarker;
    }

    public Marker getDestPointMarker() {
        return this.destPointMarker;
    }

    public Map<Leg, Marker> getLegMarker() {
        return this.legMarker;
    }

    public List<Route> getRoutes() {
        return this.routes;
    }

    public Route getSelectedRoute() {
        // Throws when routes is empty or when setRoutes installed a list shorter than
        // selectedRouteIndex needs.
        return this.routes.get(this.selectedRouteIndex);
    }

    public Marker getStartPointMarker() {
        return this.startPointMarker;
    }

    public Map<Toll, Marker> getTollMarker() {
        return this.tollMarker;
    }

    public void setDestPointCircleMarker(Marker destPointCircleMarker) {
        this.destPointCircleMarker = destPointCircleMarker;
    }

    public void setDestPointMarker(Marker destPointMarker) {
        this.destPointMarker = destPointMarker;
    }

    public void setLegMarker(Map<Leg, Marker> legMarker) {
        this.legMarker = legMarker;
    }

    public void setPolyline(Map<Route, Polyline> polyline) {
        this.polyline = polyline;
    }

    public void setRoutes(List<Route> routes) {
        this.routes = routes;
    }

    public void setStartPointMarker(Marker startPointMarker) {
        this.startPointMarker = startPointMarker;
    }

    public void setTollMarker(Map<Toll, Marker> tollMarker) {
        this.tollMarker = tollMarker;
    }
}
