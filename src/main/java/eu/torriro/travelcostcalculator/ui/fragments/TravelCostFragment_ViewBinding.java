/*
 * Binds a TravelCostFragment's map, directions and trip-details containers as plain views, and its
 * four toggle controls with their typed classes. unbind then clears every field it set, along with
 * the stored target. A second unbind throws, since the first call leaves target null.
 */
package eu.torriro.travelcostcalculator.ui.fragments;

import android.view.View;

import androidx.appcompat.widget.ToggleButton;
import androidx.appcompat.widget.ToggleGroup;

import butterknife.Unbinder;

import eu.torriro.travelcostcalculator.R;

import butterknife.internal.Utils;

public class TravelCostFragment_ViewBinding implements Unbinder {
  public TravelCostFragment target;

  public TravelCostFragment_ViewBinding(TravelCostFragment target, View source) {
    this.target = target;

    // The three containers use findRequiredView, which only checks that the id exists and applies
    // no cast to a view subclass.
    target.mMapContent = Utils.findRequiredView(source, R.id.map_content_container, "field 'mMapContent'");
    target.mDirectionsContainer = Utils.findRequiredView(source, R.id.directions_container, "field 'mDirectionsContainer'");
    target.mBottomSheet = Utils.findRequiredView(source, R.id.trip_details_container, "field 'mBottomSheet'");
    // The views at these ids must be the imported ToggleGroup and ToggleButton classes or their
    // subclasses, or the lookup throws.
    target.mTgAlternate = Utils.findRequiredViewAsType(source, R.id.tg_alternate, "field 'mTgAlternate'", ToggleGroup.class);
    target.mTgRoutes = Utils.findRequiredViewAsType(source, R.id.tg_routes, "field 'mTgRoutes'", ToggleGroup.class);
    target.mTbTripSettings = Utils.findRequiredViewAsType(source, R.id.tb_trip_settings, "field 'mTbTripSettings'", ToggleButton.class);
    target.mTbGmapNavigation = Utils.findRequiredViewAsType(source, R.id.tb_gmaps_navigation, "field 'mTbGmapNavigation'", ToggleButton.class);
  }

  @Override
  public void unbind() {
    TravelCostFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapContent = null;
    target.mDirectionsContainer = null;
    target.mBottomSheet = null;
    target.mTgAlternate = null;
    target.mTgRoutes = null;
    target.mTbTripSettings = null;
    target.mTbGmapNavigation = null;
  }
}
