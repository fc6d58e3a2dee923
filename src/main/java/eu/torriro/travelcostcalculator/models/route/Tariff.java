/*
 * Base model for a priced road point parsed from JSON. It holds its position, type, height filter,
 * prices per vehicle type, provider info and an optional alternative. checkFilterIsValid decides
 * from a vehicle height whether the point applies, and getTollCost picks the price for one vehicle
 * type from the cost list. filterChecked and usingAlternative are mutable flags with setters, read
 * back through their is-getters.
 */
package eu.torriro.travelcostcalculator.models.route;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class Tariff {

    public boolean filterChecked = false;

    @JsonProperty("filter")
    public String filter = "";

    @JsonProperty("type")
    public String type = "";

    @JsonProperty("latitude")
    public Double latitude = 0.0;

    @JsonProperty("longitude")
    public Double longitude = 0.0;

    @JsonProperty("cost")
    public List<TollCost> cost = new ArrayList<>();

    @JsonProperty("info")
    public List<Info> info = new ArrayList<>();

    /**
     * An Alternative is itself a Tariff, so it can nest its own alternative. The field stays null
     * when the JSON has none.
     */
    @JsonProperty("alternative")
    public Alternative alternative = null;

    public boolean usingAlternative;

    @JsonCreator
    public Tariff() {
    }

    // The filter has the form "<operator> <value>", with operator one of <, = or >
    public Boolean checkFilterIsValid(double vehicleHeight) {
        Boolean shouldBeCounted = false;
        Double filterHeight;
        // Splitting on a single space means "> 3.5" gives two parts. A doubled space or an empty
        // filter gives a different count, so the tariff is not counted.
        String[] filterParts = filter.split(" ");

        if (filterParts.length != 2) {
            return shouldBeCounted;
        }

        try {
            filterHeight = Double.parseDouble(filterParts[1]);
        } catch (NumberFormatException e) {
            return shouldBeCounted;
        }

        // For example, filter "> 3.5" with height 4.0 returns true. Any operator other than <, =
        // or > leaves the result false.
        switch (filterParts[0]) {
            case "<":
                if (vehicleHeight < filterHeight) {
                    shouldBeCounted = true;
                }
                break;
            case "=":
                // This is an exact double comparison, so 3.5 matches "= 3.5" but a computed 3.4999
                // does not.
                if (vehicleHeight == filterHeight) {
                    shouldBeCounted = true;
                }
                break;
            case ">":
                if (vehicleHeight > filterHeight) {
                    shouldBeCounted = true;
                }
                break;
        }

        return shouldBeCounted;
    }

    public Tariff getAlternative() {
        return alternative;
    }

    public List<TollCost> getCost() {
        return cost;
    }

    public String getFilter() {
        return filter;
    }

    public List<Info> getInfo() {
        return info;
    }

    public LatLng getLatLng() {
        return new LatLng(latitude, longitude);
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Returns the price of the first TollCost whose types contain tollType, so list order decides
     * overlaps. For example, costs {"1,2", 5} then {"2", 7} give 5 for type 2. An absent type, or
     * a cost whose types fail to parse, yields 0.
     */
    public double getTollCost(int tollType) {
        for (TollCost c : cost) {
            for (Integer type : c.getTypes()) {
                if (type == tollType)
                {
                    return c.getPrice();
                }
            }
        }

        return 0; //invalid
    }

    public String getType() {
        return type;
    }

    public boolean isFilterChecked() {
        return filterChecked;
    }

    public boolean isUsingAlternative() {
        return usingAlternative;
    }

    public void setFilterChecked(boolean filterChecked) {
        this.filterChecked = filterChecked;
    }

    public void setUsingAlternative(boolean usingAlternative) {
        this.usingAlternative = usingAlternative;
    }

    @Override
    public String toString() {
        return "Tariff{" +
                "filterChecked=" + filterChecked +
                ", filter='" + filter + '\'' +
                ", cost=" + cost +
                ", latitude=" + latitude +
                ", alternative=" + alternative +
                ", type='" + type + '\'' +
                ", longitude=" + longitude +
                ", info=" + info +
                '}';
    }
}
