/*
 * Binds DirectionsFragment's view fields to the views in an inflated layout, and clears them again
 * on unbind. The constructor looks up each view by id and stores the fragment. unbind nulls the
 * fields and the stored target, so each binding can be released only once.
 */
package eu.torriro.travelcostcalculator.ui.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import eu.torriro.travelcostcalculator.R;
import eu.torriro.travelcostcalculator.libs.RippleImageView;

public class DirectionsFragment_ViewBinding implements Unbinder {
  public DirectionsFragment target;

  public DirectionsFragment_ViewBinding(DirectionsFragment target, View view) {
    this.target = target;

    // Required views: ButterKnife fails with an error naming the field if the id is missing or has
    // the wrong type.
    target.mTvOrigin = Utils.findRequiredViewAsType(view, R.id.tv_from, "field 'mTvOrigin'", TextView.class);
    target.mTvDestination = Utils.findRequiredViewAsType(view, R.id.tv_destination, "field 'mTvDestination'", TextView.class);
    target.mIvSettings = Utils.findRequiredViewAsType(view, R.id.iv_settings, "field 'mIvSettings'", RippleImageView.class);
    // Optional views: findViewById yields null when a layout lacks the id, and castView passes
    // that null through, leaving the field null.
    target.mEtStops = Utils.castView(view.findViewById(R.id.tv_to), R.id.tv_to, "field 'mEtStops'", TextView.class);
    target.mStopsContainer = Utils.castView(view.findViewById(R.id.stops_container),
        R.id.stops_container, "field 'mStopsContainer'", ConstraintLayout.class);
    target.mIvAddStops = Utils.castView(view.findViewById(R.id.iv_add_stops),
        R.id.iv_add_stops, "field 'mIvAddStops'", RippleImageView.class);
  }

  @Override
  public void unbind() {
    DirectionsFragment target = this.target;
    // A second call finds target already cleared and throws, so callers must unbind each binding
    // exactly once.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The target is cleared before the fields so that this binding counts as spent.
    this.target = null;

    target.mTvOrigin = null;
    target.mTvDestination = null;
    target.mIvSettings = null;
    target.mEtStops = null;
    target.mStopsContainer = null;
    target.mIvAddStops = null;
  }
}
