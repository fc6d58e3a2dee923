/*
 * Collects the computed trip figures, all starting at 0. Fuel cost is the only value derived from
 * another field, so liters must be set before fuel cost. The total holds only what was last passed
 * in.
 */
package eu.torriro.travelcostcalculator.models;

import app.common.DimensionUtils;

/**
 * Every setter except the liters one passes its value through DimensionUtils.round with 2. Liters
 * are stored as given.
 */
public class ResultData {

    public double fuelCost = 0.0d;
    public double tollsCost = 0.0d;
    public double personCost = 0.0d;
    public double litersGonnaNeedForTrip = 0.0d;
    public double totalCost = 0.0d;

    public double getFuelCost() {
        return this.fuelCost;
    }

    public double getLitersGonnaNeedForTrip() {
        return this.litersGonnaNeedForTrip;
    }

    public double getPersonCost() {
        return this.personCost;
    }

    public double getTollsCost() {
        return this.tollsCost;
    }

    public double getTotalCost() {
        return this.totalCost;
    }

    // Takes the fuel price per liter and stores the rounded cost for the needed liters
    public void setFuelCost(double fuelCost) {
        // Uses the liters already stored, so calling this before setLitersGonnaNeedForTrip yields
        // 0; 40 liters at a price of 1.5 give 60 before rounding.
        this.fuelCost = DimensionUtils.round(this.litersGonnaNeedForTrip * fuelCost, 2);
    }

    public void setLitersGonnaNeedForTrip(double litersGonnaNeedForTrip) {
        this.litersGonnaNeedForTrip = litersGonnaNeedForTrip;
    }

    public void setPersonCost(double personCost) {
        this.personCost = DimensionUtils.round(personCost, 2);
    }

    public void setTollsCost(double tollsCost) {
        this.tollsCost = DimensionUtils.round(tollsCost, 2);
    }

    public void setTotalCost(double totalCost) {
        // Rounds only what it is given; the sum of fuel and toll costs is formed by the caller.
        this.totalCost = DimensionUtils.round(totalCost, 2);
    }

    @Override
    public String toString() {
        return "ResultData{fuelCost=" + this.fuelCost + ", tollsCost=" + this.tollsCost + ", personCost=" + this.personCost + ", litersGonnaNeedForTrip=" + this.litersGonnaNeedForTrip + ", totalCost=" + this.totalCost + '}';
    }
}
