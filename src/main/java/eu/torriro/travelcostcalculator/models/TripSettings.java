/*
 * Holds the inputs for the cost calculation: vehicle type, fuel price, fuel consumption, persons
 * and whether the trip is a return trip. The no-argument constructor loads saved values from
 * preferences when AppPrefs reports the input as saved, and otherwise falls back to defaults. The
 * other constructor takes every value as given.
 */
package eu.torriro.travelcostcalculator.models;

import app.common.DimensionUtils;

import app.settings.AppPrefs;

public class TripSettings {
    public double fuelConsumption;
    public double fuelPrice;
    public int persons;
    public boolean returnTrip;
    public int vehicleType;

    // Reads the stored values when available, otherwise uses the defaults
    public TripSettings() {
        // Price and consumption are stored as the long bit pattern of a double, so
        // longBitsToDouble restores the exact value; without saved input the defaults are 1.4,
        // 7.0, 1 person and vehicle type 0.
        this.fuelPrice = AppPrefs.isInputSaved() ? Double.longBitsToDouble(DimensionUtils.getPreferences().getLong("fuel_price", Double.doubleToLongBits(1.4d))) : 1.4d;
        this.fuelConsumption = AppPrefs.isInputSaved() ? Double.longBitsToDouble(DimensionUtils.getPreferences().getLong("consumption", Double.doubleToLongBits(7.0d))) : 7.0d;
        this.persons = AppPrefs.isInputSaved() ? DimensionUtils.getPrefInt("persons", 1) : 1;
        this.vehicleType = AppPrefs.isInputSaved() ? DimensionUtils.getPrefInt("vehicle_type", 0) : 0;
        // Never read from preferences, so each object built by this constructor starts with
        // returnTrip false.
        this.returnTrip = false;
    }

    public TripSettings(int vehicleType, double fuelPrice, double fuelConsumption, int persons, boolean returnTrip) {
        this.vehicleType = vehicleType;
        this.fuelPrice = fuelPrice;
        this.fuelConsumption = fuelConsumption;
        this.persons = persons;
        this.returnTrip = returnTrip;
    }

    public double getFuelConsumption() {
        return this.fuelConsumption;
    }

    public double getFuelPrice() {
        return this.fuelPrice;
    }

    public int getPersons() {
        return this.persons;
    }

    public int getVehicleType() {
        return this.vehicleType;
    }

    public boolean isReturnTrip() {
        return this.returnTrip;
    }

    public void setFuelConsumption(double fuelConsumption) {
        // Passes through DimensionUtils.round with 2, like fuelPrice, while the constructors store
        // values unchanged.
        this.fuelConsumption = DimensionUtils.round(fuelConsumption, 2);
    }

    public void setFuelPrice(double fuelPrice) {
        this.fuelPrice = DimensionUtils.round(fuelPrice, 2);
    }

    public void setPersons(int persons) {
        this.persons = persons;
    }

    public void setReturnTrip(boolean returnTrip) {
        this.returnTrip = returnTrip;
    }

    public void setVehicleType(int vehicleType) {
        this.vehicleType = vehicleType;
    }
}
