/*
 * Keeps the trip's places, settings, selected route and computed trip data as observable state.
 * Places live in an insertion-ordered map keyed "origin", "destination" and "stopN". updatePlaces
 * compares them with a snapshot to decide whether a new calculation is needed, and it signals this
 * through the calculating flag. Route results arrive through setMapData, which builds TripData for
 * the route at routeIndex. setCalculating(true) resets routeIndex and mapData beforehand.
 */
package app.trip.viewmodel;

import android.app.Application;

import eu.torriro.travelcostcalculator.models.Leg;
import eu.torriro.travelcostcalculator.models.MapData;
import eu.torriro.travelcostcalculator.models.TravelPlace;
import eu.torriro.travelcostcalculator.models.TripData;
import eu.torriro.travelcostcalculator.models.TripSettings;
import eu.torriro.travelcostcalculator.models.route.Tariff;
import eu.torriro.travelcostcalculator.models.route.Toll;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class TripViewModel extends AndroidViewModel {

  private static final String KEY_ORIGIN = "origin";
  private static final String KEY_DESTINATION = "destination";

  public MutableLiveData<TripData> tripData = new MutableLiveData<>();
  public MutableLiveData<Boolean> avoidTolls = new MutableLiveData<>(false);
  public MutableLiveData<Boolean> calculating = new MutableLiveData<>(false);
  public MapData mapData;
  public int routeIndex = 0;
  /**
   * Starts with an empty map, so the getters below can call getValue without a null check.
   */
  public MutableLiveData<LinkedHashMap<String, TravelPlace>> placesData = new MutableLiveData<>(
      new LinkedHashMap<String, TravelPlace>());
  public MutableLiveData<TripSettings> tripSettings = new MutableLiveData<>(new TripSettings());

  /**
   * Holds the places as of the last calculation request; it starts empty, so the first complete
   * origin and destination always count as a change.
   */
  public PlaceSnapshot snapshot = new PlaceSnapshot(this, null);

  public TripViewModel(Application application) {
    super(application);
  }

  public TravelPlace getDestination() {
    if (placesData.getValue().containsKey(KEY_DESTINATION)) {
      return placesData.getValue().get(KEY_DESTINATION);
    }
    // A missing entry yields a new place with empty text, which updatePlaces treats as not set.
    return new TravelPlace("");
  }

  public TravelPlace getOrigin() {
    if (placesData.getValue().containsKey(KEY_ORIGIN)) {
      return placesData.getValue().get(KEY_ORIGIN);
    }
    return new TravelPlace("");
  }

  /**
   * Returns the stops in insertion order, skipping only the origin and destination keys.
   */
  public List<TravelPlace> getStops() {
    List<TravelPlace> temp = new ArrayList<>();
    for (Map.Entry<String, TravelPlace> entry : placesData.getValue().entrySet()) {
      final String key = entry.getKey();
      if (!key.equals(KEY_ORIGIN) && !key.equals(KEY_DESTINATION)) {
        temp.add(entry.getValue());
      }
    }
    return temp;
  }

  /**
   * Counts everything beyond two entries as stops, so origin, destination and one stop give a size
   * of 3 and true.
   */
  public boolean hasStops() {
    return placesData.getValue().size() > 2;
  }

  public void updateTripData() {
    if (mapData != null) {
      final LinkedHashMap<Leg, List<Tariff>> legsTolls = new LinkedHashMap<>();
      // Only the route at routeIndex is used, so routeIndex must be a valid index into the routes.
      for (Leg leg : mapData.getRoutes().get(routeIndex).getLegs()) {
        List<Tariff> chosenTolls = new ArrayList<>();
        for (Toll toll : leg.getTolls()) {
          // When a toll has an alternative that is in use, that tariff replaces the toll for this
          // leg.
          if (toll.getAlternative() != null && toll.getAlternative().isUsingAlternative()) {
            chosenTolls.add(toll.getAlternative());
          } else {
            chosenTolls.add(toll);
          }
        }
        legsTolls.put(leg, chosenTolls);
      }
      // Passes the current tripSettings value and the selected route's summary, distance and
      // duration, formatted with the application context.
      tripData.setValue(new TripData(legsTolls,
          tripSettings.getValue(),
          mapData.getRoutes().get(routeIndex).getSummary(),
          mapData.getRoutes().get(routeIndex).getDistance(getApplication()),
          mapData.getRoutes().get(routeIndex).getDuration(getApplication())));
    }

  }

  @Override
  public void onCleared() {
    Timber.d("on cleared called");
  }

  public void setDestination(TravelPlace place) {
    // Changes the existing map in place and sets the same instance again, unlike putPlace, which
    // works on a copy.
    placesData.getValue().put(KEY_DESTINATION, place);
    updatePlaces(placesData.getValue(), true);
  }

  public void setOrigin(TravelPlace place) {
    placesData.getValue().put(KEY_ORIGIN, place);
    updatePlaces(placesData.getValue(), true);
  }

  /**
   * The places are published even when calculation is not requested or origin or destination text
   * is empty; those cases return before calculating is changed.
   */
  public final void updatePlaces(LinkedHashMap<String, TravelPlace> places, boolean shouldCalculate) {
    placesData.setValue(places);

    if (!shouldCalculate) {
      return;
    }

    if (getOrigin().getLocationText().isEmpty()) {
      return;
    }

    if (getDestination().getLocationText().isEmpty()) {
      return;
    }

    // Unequal sizes count as a change; with equal sizes, any key missing from the snapshot or any
    // differing location text counts as one, while a change in order does not.
    boolean hasChanged = true;
    if (placesData.getValue().size() == snapshot.places.size()) {
      hasChanged = false;
      for (Map.Entry<String, TravelPlace> entry : placesData.getValue().entrySet()) {
        if (!snapshot.places.containsKey(entry.getKey()) || (snapshot.places.containsKey(
            entry.getKey())
            && !snapshot.places.get(entry.getKey()).getLocationText()
                               .equals(entry.getValue().getLocationText()))) {
          hasChanged = true;
        }
      }
    }

    // A copy is stored so later in-place edits of placesData do not alter the snapshot.
    if (hasChanged) {
      snapshot.places = new LinkedHashMap<>(placesData.getValue());
    }
    // Set false when the places match the snapshot, so an unchanged trip triggers no new
    // calculation.
    calculating.setValue(hasChanged);
  }

  public void putPlace(String key, TravelPlace place, boolean shouldCalculate) {
    // Copies the current map so the new entry is published as a new map instance.
    LinkedHashMap<String, TravelPlace> newPlaces = new LinkedHashMap<>(placesData.getValue());
    newPlaces.put(key, place);
    updatePlaces(newPlaces, shouldCalculate);
  }

  public void setPlaces(List<TravelPlace> places, boolean shouldCalculate) {

    if (shouldCalculate) {
      // Removes empty-text places from the caller's list in place, and i steps back so the element
      // that shifts into i is checked too.
      for (int i = 0; i < places.size(); i++) {
        if (places.get(i).getLocationText().isEmpty()) {
          places.remove(i);
          i--;
        }
      }
    }

    placesData.getValue().clear();

    // With four places the keys are origin, stop1, stop2 and destination; a single place becomes
    // only the origin.
    for (int i = 0; i < places.size(); i++) {
      if (i == 0) {
        placesData.getValue().put(KEY_ORIGIN, places.get(i));
      } else if (i != (places.size() - 1)) {
        placesData.getValue().put("stop" + i, places.get(i));
      } else {
        placesData.getValue().put(KEY_DESTINATION, places.get(i));
      }
    }

    if (shouldCalculate) {
      updatePlaces(placesData.getValue(), true);
    }
  }


  public void setCalculating(Boolean value) {
    calculating.setValue(value);
    // Clearing mapData and resetting routeIndex means results of an earlier route are not reused
    // while the new calculation runs.
    if (value) { // if starting to calculating then we need to reset some stuff
      routeIndex = 0;
      mapData = null;
    }
  }

  public void setMapData(MapData mapData) {
    this.mapData = mapData;
    // A null map is stored but leaves tripData unchanged.
    if (mapData != null) {
      updateTripData();
    }

  }

}
