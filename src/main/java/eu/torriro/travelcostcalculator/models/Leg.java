/*
 * Models one leg of a route as bound by Jackson from JSON, ignoring unknown properties. Every
 * bound field starts non-null, so absent properties read as empty strings, empty lists or fresh
 * value objects. The polylines text is decoded into map coordinates on demand and kept in
 * directionPoints for later calls. getDuration and getDistance use a Context to build display text
 * from resources, and the raw values travel along in the returned objects.
 */
package eu.torriro.travelcostcalculator.models;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.android.gms.maps.model.LatLng;

import eu.torriro.travelcostcalculator.R;
import eu.torriro.travelcostcalculator.models.route.Distance;
import eu.torriro.travelcostcalculator.models.route.Duration;
import eu.torriro.travelcostcalculator.models.route.Toll;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import app.common.DimensionUtils;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Leg {
    @JsonProperty("duration")
    public Duration duration = new Duration();
    @JsonProperty("polylines")
    public String polylines = "";
    @JsonProperty("distance")
    public Distance distance = new Distance();
    @JsonProperty("tolls")
    public List<Toll> tolls = new ArrayList<>();
    @JsonProperty("start_address")
    public String startAddress = "";
    @JsonProperty("start_location")
    public Location startLocation = new Location();
    @JsonProperty("end_address")
    public String endAddress = "";
    @JsonProperty("end_location")
    public Location endLocation = new Location();

    /**
     * Null until getDirectionPoints fills it; an empty list makes that method decode again.
     */
    public List<LatLng> directionPoints = null;

    @JsonCreator
    public Leg() {
    }

    /**
     * Scans tolls in list order and returns the first whose first info entry has a name equal to
     * the argument, or null when none matches; the comparison is case-sensitive.
     */
    public Toll findTollByName(String name) {
        int i = 0;
        while (i < this.tolls.size()) {
            Toll toll = this.tolls.get(i);
            if (toll.getInfo().get(0).getName().equals(name)) {
                return toll;
            }
            i++;
        }
        return null;
    }

    // Decodes the encoded polyline string into coordinates on first access
    public List<LatLng> getDirectionPoints() {
        int i;
        if (this.directionPoints == null || this.directionPoints.isEmpty()) {
            this.directionPoints = new ArrayList<>();
            String encodedpoints = this.polylines;
            int index = 0;
            int len = encodedpoints.length();
            int lat = 0;
            int lng = 0;
            List<LatLng> points = new ArrayList<>();
            while (index < len) {
                int index2;
                int shift = 0;
                // Each character minus 64 is added at its 5-bit position, and starting at 1 makes
                // the total equal the sum of the low 5 bits of each character minus 63. A value
                // ends at the first character whose value minus 64 is below 31: '?' gives 0, '@'
                // gives 1 and 'A' gives 2.
                int result = 1;
                do {
                    index2 = index + 1;
                    i = (encodedpoints.charAt(index) - 63) - 1;
                    result += i << shift;
                    shift += 5;
                    index = index2;
                } while (i >= 31);
                // The low bit holds the sign: odd results become the complement of half, so 1
                // gives -1, even results are halved, so 2 gives 1, and the result is a delta added
                // to the running latitude.
                lat += (result & 1) != 0 ? (result >> 1) ^ -1 : result >> 1;
                shift = 0;
                result = 1;
                // Same decoding for longitude, but index stays on the current character until the
                // last one is read and moves past it after the loop; a text ending mid-value makes
                // charAt throw StringIndexOutOfBoundsException.
                while (true) {
                    index2 = index + 1;
                    i = (encodedpoints.charAt(index) - 63) - 1;
                    result += i << shift;
                    shift += 5;
                    if (i < 31) {
                        break;
                    }
                    index = index2;
                }
                lng += (result & 1) != 0 ? (result >> 1) ^ -1 : result >> 1;
                // Values are in units of 1e-5 degrees, so a running latitude of 4,500,000 becomes
                // 45.0.
                points.add(new LatLng(lat * 1.0E-5d, lng * 1.0E-5d));
                index = index2;
            }
            this.directionPoints.addAll(points);
        }
        return this.directionPoints;
    }

    /**
     * Index 0 of DimensionUtils.toHoursAndMinutes' result goes into the hour plural and index 1 into
     * the minute plural. Hours are left out when 0, minutes are always shown, and the text ends with
     * a space. The raw value is kept alongside the text.
     */
    public Duration getDuration(Context context) {
        Double durationSeconds = this.duration.getValue();
        int[] stringTimeComponents = DimensionUtils.toHoursAndMinutes(BigDecimal.valueOf(durationSeconds.doubleValue()));
        String stringDuration = "";
        if (stringTimeComponents[0] > 0) {
            // getQuantityString picks the plural form for the count and also formats that count
            // into the text, so components {2, 5} give the hour text for 2, a space, the minute
            // text for 5 and a trailing space.
            stringDuration = stringDuration + context.getResources().getQuantityString(R.plurals.hour, stringTimeComponents[0], stringTimeComponents[0]) + " ";
        }
        return new Duration(stringDuration + context.getResources().getQuantityString(R.plurals.min, stringTimeComponents[1], stringTimeComponents[1]) + " ", durationSeconds);
    }

    /**
     * The shown number is the int part of DimensionUtils.round's result. The returned Distance keeps
     * the unformatted value.
     */
    public Distance getDistance(Context context) {
        Double kilometers = this.distance.getValue();
        // String.format uses the default locale here.
        return new Distance(String.format(context.getString(R.string.kilometers), DimensionUtils.round(kilometers).intValue()), kilometers);
    }

    public List<Toll> getTolls() {
        return this.tolls;
    }

    public String getPolylines() {
        return this.polylines;
    }

    public String getStartAddress() {
        return this.startAddress;
    }

    public Location getStartLocation() {
        return this.startLocation;
    }

    public String getEndAddress() {
        return this.endAddress;
    }

    public Location getEndLocation() {
        return this.endLocation;
    }

    @Override
    public String toString() {
        return "Leg{duration=" + this.duration + ", polylines='" + this.polylines + '\'' + ", distance=" + this.distance + ", tolls=" + this.tolls + ", directionPoints=" + this.directionPoints + '}';
    }
}
