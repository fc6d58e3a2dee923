/*
 * Holds the place map last accepted for route calculation; the constructor ignores both arguments
 * and starts with an empty map.
 */
package app.trip.viewmodel;

import eu.torriro.travelcostcalculator.models.TravelPlace;

import java.util.LinkedHashMap;

public class PlaceSnapshot {

  public LinkedHashMap<String, TravelPlace> places = new LinkedHashMap<>();

  public PlaceSnapshot(TripViewModel viewModel, AccessTag tag) {
  }
}
