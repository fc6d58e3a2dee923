/*
 * Models one route from a JSON directions response as a list of legs plus a summary. Its aggregate
 * methods walk the legs in order. Direction points and tolls are concatenated, while distance and
 * duration values are summed and turned into localized text through string and plural resources.
 * findTollByName searches the flattened toll list, so it depends on getTolls keeping leg order.
 */
package eu.torriro.travelcostcalculator.models.route;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.android.gms.maps.model.LatLng;

import eu.torriro.travelcostcalculator.R;
import eu.torriro.travelcostcalculator.models.Leg;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import app.common.DimensionUtils;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Route {

    @JsonProperty("legs")
    public List<Leg> legs = new ArrayList<>();

    @JsonProperty("summary")
    public String summary = "";

    @JsonCreator
    public Route() {
    }

    /**
     * Only the first Info of each toll (and of its alternative) is compared, so every toll must
     * carry at least one. Returns null when no name matches.
     */
    public Tariff findTollByName(String name) {
        for (Toll toll : getTolls()) {
            Info info = toll.getInfo().get(0);
            if (info.getName().equals(name)) {
                return toll;
            }
            // The alternative is checked only after its own toll misses, so when a toll and its
            // alternative share a name, the toll is returned.
            if (toll.getAlternative() != null && toll.getAlternative().getInfo().get(0).getName().equals(name))
                return toll.getAlternative();
        }
        return null;
    }

    public List<LatLng> getDirectionPoints() {
        List<LatLng> directionPoints = new ArrayList<>();
        for (Leg leg : legs) {
            directionPoints.addAll(leg.getDirectionPoints());
        }
        return directionPoints;
    }

    /**
     * The returned Distance keeps the raw summed value, while its text shows only an integer built
     * from the rounded sum. With no legs the sum is 0.
     */
    public Distance getDistance(Context c) {
        double dist = 0;
        String distText;
        for (Leg leg : legs) {
            dist += leg.getDistance(c).getValue();
        }

        Double km = DimensionUtils.round(dist);

        // intValue drops any fraction left after rounding before the value is formatted into the
        // kilometers string.
        distText = String.format(c.getString(R.string.kilometers), km.intValue());

        return new Distance(distText, dist);
    }

    public Duration getDuration(Context c) {
        Double value = 0.0;
        String timeText = "";
        for (Leg leg : legs) {
            value += leg.getDuration(c).getValue();
        }

        // hoursAndMinutes[0] holds the hours, hoursAndMinutes[1] the minutes
        int[] hoursAndMinutes = DimensionUtils.toHoursAndMinutes(BigDecimal.valueOf(value));

        // Hours are left out when zero, so a short trip reads only as minutes. The minutes part is
        // always appended, even at zero, and the text keeps a trailing space.
        if (hoursAndMinutes[0] > 0) {
            timeText = timeText + c.getResources().getQuantityString(R.plurals.hour, hoursAndMinutes[0], hoursAndMinutes[0]) + " ";
        }
        timeText = timeText + c.getResources().getQuantityString(R.plurals.min, hoursAndMinutes[1], hoursAndMinutes[1]) + " ";


        return new Duration(timeText, value);
    }

    public List<Leg> getLegs() {
        return legs;
    }

    public String getSummary() {
        return summary;
    }

    public List<Toll> getTolls() {
        List<Toll> tolls = new ArrayList<>();
        for (Leg leg : legs) {
            tolls.addAll(leg.getTolls());
        }
        return tolls;
    }

    @Override
    public String toString() {
        return "Route{" +
                "legs=" + legs +
                ", summary='" + summary + '\'' +
                '}';
    }
}
