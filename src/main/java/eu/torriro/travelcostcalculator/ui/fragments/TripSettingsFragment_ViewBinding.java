/*
 * ButterKnife.bind(target, view) constructs this binder, which looks up each bound id in the
 * inflated view and assigns the matching TripSettingsFragment field. The fragment keeps it as its
 * Unbinder, and unbind releases those references once the view is destroyed.
 */
package eu.torriro.travelcostcalculator.ui.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;

import eu.torriro.travelcostcalculator.R;
import eu.torriro.travelcostcalculator.libs.RippleImageView;

import butterknife.internal.Utils;

public class TripSettingsFragment_ViewBinding implements Unbinder {
    public TripSettingsFragment target;

    /**
     * findRequiredViewAsType throws if an id is absent from the layout or the view has another
     * type; the quoted field name appears in that error.
     */
    public TripSettingsFragment_ViewBinding(TripSettingsFragment target, View source) {
        this.target = target;

        target.mEtVehicleTypes = Utils.findRequiredViewAsType(source, R.id.et_vehicle_types, "field 'mEtVehicleTypes'", EditText.class);
        target.mEtFuelPrice = Utils.findRequiredViewAsType(source, R.id.et_fuel_price, "field 'mEtFuelPrice'", EditText.class);
        target.mEtConsumption = Utils.findRequiredViewAsType(source, R.id.et_consumption, "field 'mEtConsumption'", EditText.class);
        target.mEtPersons = Utils.findRequiredViewAsType(source, R.id.et_persons, "field 'mEtPersons'", EditText.class);
        target.mIvClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'mIvClose'", RippleImageView.class);
        target.mSwAvoidTolls = Utils.findRequiredViewAsType(source, R.id.sw_avoid_tolls, "field 'mSwAvoidTolls'", Switch.class);
        target.mSwReturnTrip = Utils.findRequiredViewAsType(source, R.id.sw_return_trip, "field 'mSwReturnTrip'", Switch.class);
        target.mTvReturnTrip = Utils.findRequiredViewAsType(source, R.id.tv_return_trip, "field 'mTvReturnTrip'", TextView.class);
    }

    @Override
    public void unbind() {
        TripSettingsFragment target = this.target;
        // target is cleared first, so a second unbind throws. Each field assigned in the
        // constructor is nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEtVehicleTypes = null;
        target.mEtFuelPrice = null;
        target.mEtConsumption = null;
        target.mEtPersons = null;
        target.mIvClose = null;
        target.mSwAvoidTolls = null;
        target.mSwReturnTrip = null;
        target.mTvReturnTrip = null;
    }
}
