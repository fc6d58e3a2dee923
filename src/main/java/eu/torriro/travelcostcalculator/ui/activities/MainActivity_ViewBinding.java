/*
 * Binds the activity's ads container: the constructor finds ads_container in the source view and
 * stores it in mAdsContainer, and unbind clears that field and forgets the target.
 */
package eu.torriro.travelcostcalculator.ui.activities;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;

import eu.torriro.travelcostcalculator.R;

import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  public MainActivity target;

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.mAdsContainer = Utils.findRequiredViewAsType(source, R.id.ads_container, "field 'mAdsContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // Because the target is cleared below, a second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAdsContainer = null;
  }
}
