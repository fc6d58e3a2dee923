/*
 * A Location with a place text trimmed whenever it is set. Coordinates come from the constructor
 * or setLatLng, and until both are non-zero getLatLng returns null.
 */
package eu.torriro.travelcostcalculator.models;

import com.google.android.gms.maps.model.LatLng;

public class TravelPlace extends Location {
    public String locationText;

    public TravelPlace(String locationText) {
        // Trimming a null text throws NullPointerException, so both constructors and
        // setLocationText need a non-null string.
        this.locationText = locationText.trim();
    }

    public TravelPlace(double lat, double lng, String locationText) {
        this.lat = lat;
        this.lng = lng;
        this.locationText = locationText.trim();
    }

    // A zero coordinate means the place has not been resolved yet
    @Override
    public LatLng getLatLng() {
        if (this.lat == 0.0d || this.lng == 0.0d) {
            return null;
        }
        return new LatLng(this.lat, this.lng);
    }

    public String getLocationText() {
        return this.locationText;
    }

    /**
     * Overwrites both coordinates at once.
     */
    public void setLatLng(LatLng latLng) {
        this.lat = latLng.latitude;
        this.lng = latLng.longitude;
    }

    public void setLocationText(String locationText) {
        this.locationText = locationText.trim();
    }

    @Override
    public String toString() {
        return "TravelPlace{locationText='" + this.locationText + '\'' + ", lat=" + this.lat + ", lng=" + this.lng + '}';
    }
}
