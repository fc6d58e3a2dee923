package eu.torriro.travelcostcalculator.ui.fragments;

import android.view.View;

import androidx.appcompat.widget.ToggleButton;
import androidx.appcompat.widget.ToggleGroup;

import butterknife.Unbinder;

import eu.torriro.travelcostcalculator.R;

import j.c.a;

/**
 * Binds TravelCostFragment's views. The three containers are bound without a widget class; the
 * toggle controls are bound with one.
 */
public class TravelCostFragment_ViewBinding implements Unbinder {
  public TravelCostFragment target;

  public TravelCostFragment_ViewBinding(TravelCostFragment target, View source) {
    this.target = target;

    target.mMapContent = a.a(source, R.id.map_content_container, "field 'mMapContent'");
    target.mDirectionsContainer = a.a(source, R.id.directions_container, "field 'mDirectionsContainer'");
    target.mBottomSheet = a.a(source, R.id.trip_details_container, "field 'mBottomSheet'");
    target.mTgAlternate = a.b(source, R.id.tg_alternate, "field 'mTgAlternate'", ToggleGroup.class);
    target.mTgRoutes = a.b(source, R.id.tg_routes, "field 'mTgRoutes'", ToggleGroup.class);
    target.mTbTripSettings = a.b(source, R.id.tb_trip_settings, "field 'mTbTripSettings'", ToggleButton.class);
    target.mTbGmapNavigation = a.b(source, R.id.tb_gmaps_navigation, "field 'mTbGmapNavigation'", ToggleButton.class);
  }

  @Override
  public void unbind() {
    TravelCostFragment target = this.target;
    // Unbind works only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is dropped before the fields are cleared.
    this.target = null;

    target.mMapContent = null;
    target.mDirectionsContainer = null;
    target.mTgAlternate = null;
    target.mTgRoutes = null;
    target.mTbTripSettings = null;
    target.mTbGmapNavigation = null;
  }
}
