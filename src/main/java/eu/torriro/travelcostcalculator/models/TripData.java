/*
 * Bundles a trip's legs and their tariffs with its settings, summary, distance and duration, and
 * turns them into cost figures in a ResultData. The full constructor computes those figures at
 * once. The empty one leaves resultData null until calculateResults runs, which needs distance,
 * legs and tripSettings set.
 */
package eu.torriro.travelcostcalculator.models;

import eu.torriro.travelcostcalculator.models.route.Distance;
import eu.torriro.travelcostcalculator.models.route.Duration;
import eu.torriro.travelcostcalculator.models.route.Tariff;

import java.util.LinkedHashMap;
import java.util.List;

import app.common.DimensionUtils;

public class TripData {
    public Distance distance;
    public Duration duration;
    /**
     * Maps each leg to the tariffs charged on it, with legs kept in insertion order.
     */
    public LinkedHashMap<Leg, List<Tariff>> legs;
    public ResultData resultData;
    public String summary;
    public TripSettings tripSettings;

    public TripData() {
    }

    public TripData(LinkedHashMap<Leg, List<Tariff>> legs, TripSettings tripSettings, String summary, Distance distance, Duration duration) {
        this.legs = legs;
        this.summary = summary;
        this.distance = distance;
        this.duration = duration;
        this.tripSettings = tripSettings;
        calculateResults();
    }

    public void calculateResults() {
        this.resultData = new ResultData();

        // Example, ignoring the rounding steps: 300 from the distance with consumption 7 gives 21
        // liters, and price 1.4 then gives a fuel cost of 29.4.
        this.resultData.setLitersGonnaNeedForTrip(DimensionUtils.round(this.distance.getValue().doubleValue()) / 100.0d * this.tripSettings.getFuelConsumption());
        // Must follow the liters step, because ResultData multiplies the stored liters by this
        // price.
        this.resultData.setFuelCost(this.tripSettings.getFuelPrice());
        for (Leg leg : this.legs.keySet()) {
            for (Tariff t : this.legs.get(leg)) {
                // Adds each tariff's cost for the configured vehicle type across all legs, passing
                // the running total through DimensionUtils.round with 2 after each addition.
                this.resultData.setTollsCost(this.resultData.getTollsCost() + t.getTollCost(this.tripSettings.getVehicleType()));
            }
        }

        this.resultData.setTotalCost(this.resultData.getFuelCost() + this.resultData.getTollsCost());
        if (this.tripSettings.isReturnTrip()) {
            // Doubling the liters and then setting the price again doubles the fuel cost as well,
            // while tolls and total are doubled directly, so 29.4 fuel plus 10 in tolls becomes a
            // total of 78.8.
            this.resultData.setLitersGonnaNeedForTrip(this.resultData.getLitersGonnaNeedForTrip() * 2.0d);
            this.resultData.setFuelCost(this.tripSettings.getFuelPrice());
            this.resultData.setTollsCost(this.resultData.getTollsCost() * 2.0d);
            this.resultData.setTotalCost(this.resultData.getTotalCost() * 2.0d);
        }
        // Divides the final total, return trip included, by the number of persons, so 78.8 for 2
        // persons gives 39.4.
        this.resultData.setPersonCost(this.resultData.getTotalCost() / this.tripSettings.getPersons());
    }

    public Distance getDistance() {
        return this.distance;
    }

    public Duration getDuration() {
        return this.duration;
    }

    public LinkedHashMap<Leg, List<Tariff>> getLegs() {
        return this.legs;
    }

    public ResultData getResultData() {
        return this.resultData;
    }

    public String getSummary() {
        return this.summary;
    }

    public List<Tariff> getTolls(Leg leg) {
        return this.legs.get(leg);
    }

    public TripSettings getTripSettings() {
        return this.tripSettings;
    }
}
