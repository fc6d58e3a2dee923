/*
 * Holds a latitude and longitude bound by Jackson, both 0 when absent from the JSON, and converts
 * them into a Maps LatLng, creating a new object on each getLatLng call; TravelPlace overrides
 * that conversion.
 */
package eu.torriro.travelcostcalculator.models;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.android.gms.maps.model.LatLng;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Location {
    @JsonProperty("lat")
    public double lat = 0.0d;
    @JsonProperty("lng")
    public double lng = 0.0d;

    @JsonCreator
    public Location() {
    }

    public double getLat() {
        return this.lat;
    }

    public double getLng() {
        return this.lng;
    }

    public LatLng getLatLng() {
        return new LatLng(this.lat, this.lng);
    }

    @Override
    public String toString() {
        return "Location{lat=" + this.lat + ", lng=" + this.lng + '}';
    }
}
