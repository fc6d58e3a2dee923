/*
 * Binds the twelve views TripDetailsFragment fills when it shows a trip: text fields for duration,
 * distance, summary and the cost lines, the tolls list, the scroll container, the return-trip icon
 * and the pie chart. The constructor looks each one up by id in the inflated root and casts it.
 * unbind sets those twelve fields and the stored target back to null. A second call throws because
 * target is already null.
 */
package eu.torriro.travelcostcalculator.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.github.mikephil.charting.charts.PieChart;

import eu.torriro.travelcostcalculator.R;
import eu.torriro.travelcostcalculator.libs.GradientTextView;

import butterknife.internal.Utils;

public class TripDetailsFragment_ViewBinding implements Unbinder {
  public TripDetailsFragment target;

  public TripDetailsFragment_ViewBinding(TripDetailsFragment target, View source) {
    this.target = target;

    target.mTvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'mTvDuration'", TextView.class);
    target.mTvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'mTvDistance'", TextView.class);
    target.mTvSummary = Utils.findRequiredViewAsType(source, R.id.tv_summary, "field 'mTvSummary'", TextView.class);
    // The total line must be a GradientTextView in the layout; a plain TextView at this id fails
    // the type check and throws.
    target.mTvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'mTvTotal'", GradientTextView.class);
    target.mTvTolls = Utils.findRequiredViewAsType(source, R.id.tv_tolls, "field 'mTvTolls'", TextView.class);
    target.mTvFuel = Utils.findRequiredViewAsType(source, R.id.tv_fuel, "field 'mTvFuel'", TextView.class);
    target.mTvConsumption = Utils.findRequiredViewAsType(source, R.id.tv_consumption, "field 'mTvConsumption'", TextView.class);
    target.mTvPerson = Utils.findRequiredViewAsType(source, R.id.tv_person, "field 'mTvPerson'", TextView.class);
    target.mRecyclerTolls = Utils.findRequiredViewAsType(source, R.id.recycler_tolls, "field 'mRecyclerTolls'", RecyclerView.class);
    target.mNestedScrollView = Utils.findRequiredViewAsType(source, R.id.nested_scroll_view, "field 'mNestedScrollView'", NestedScrollView.class);
    target.mIvReturn = Utils.findRequiredViewAsType(source, R.id.iv_return, "field 'mIvReturn'", ImageView.class);
    // The chart must be the charting library's PieChart, since the fragment sets the hole, center
    // text, data and highlight on it.
    target.mChart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'mChart'", PieChart.class);
  }

  @Override
  public void unbind() {
    TripDetailsFragment target = this.target;
    // Reached only when unbind runs again on the same binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvDuration = null;
    target.mTvDistance = null;
    target.mTvSummary = null;
    target.mTvTotal = null;
    target.mTvTolls = null;
    target.mTvFuel = null;
    target.mTvConsumption = null;
    target.mTvPerson = null;
    target.mRecyclerTolls = null;
    target.mNestedScrollView = null;
    target.mIvReturn = null;
    target.mChart = null;
  }
}
