/*
 * Side sheet for editing trip settings: fuel price, consumption, persons, vehicle type, avoid
 * tolls and return trip. onCreateView binds the views, fills them from the activity-scoped
 * TripViewModel and attaches listeners. Edits go back into tripSettings through saveSettings, on
 * each dismissal and right after a vehicle type is picked. saveSettings can also persist the
 * values to preferences and then calls updateTripData. The avoid-tolls switch is the exception: it
 * writes to the view model as soon as it changes.
 */
package eu.torriro.travelcostcalculator.ui.fragments;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import eu.torriro.travelcostcalculator.R;
import eu.torriro.travelcostcalculator.libs.RippleImageView;
import eu.torriro.travelcostcalculator.libs.SideSheet.SideSheetDialogFragment;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.common.DimensionUtils;

import es.dmoral.toasty.Toasty;

import app.settings.AppPrefs;
import app.trip.viewmodel.PremiumViewModel;
import app.trip.viewmodel.TripViewModel;
import app.ui.listeners.TripSettingsTextWatcher;
import app.ui.widget.ClickCallback;
import app.ui.widget.DebouncedClickListener;

import timber.log.Timber;

public class TripSettingsFragment extends SideSheetDialogFragment implements ClickCallback {

    @BindView(R.id.et_vehicle_types)
    public EditText mEtVehicleTypes;
    @BindView(R.id.et_fuel_price)
    public EditText mEtFuelPrice;
    @BindView(R.id.et_consumption)
    public EditText mEtConsumption;
    @BindView(R.id.et_persons)
    public EditText mEtPersons;
    @BindView(R.id.iv_close)
    public RippleImageView mIvClose;
    @BindView(R.id.sw_avoid_tolls)
    public Switch mSwAvoidTolls;
    @BindView(R.id.sw_return_trip)
    public Switch mSwReturnTrip;
    @BindView(R.id.tv_return_trip)
    public TextView mTvReturnTrip;

    public Unbinder unbinder;
    /**
     * One watcher instance is shared by the persons, fuel price and consumption fields. It is
     * attached only after they are filled.
     */
    public TextWatcher textWatcher = new TripSettingsTextWatcher(this);
    public TripViewModel mTripViewModel;
    /**
     * Vehicle-type chooser built in onClick, kept so onDestroy can dismiss it.
     */
    public AlertDialog dialog;

    public TripSettingsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_trip_settings, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Both listeners get this fragment as the ClickCallback, and onClick below switches on the
        // view id.
        mEtVehicleTypes.setOnClickListener(new DebouncedClickListener(this));
        mIvClose.setOnClickListener(new DebouncedClickListener(this));

        // Dropdown arrow for the end of the vehicle-type field; alpha 128 of 255 draws it at about
        // half opacity. If create returns null, the field gets no end drawable.
        VectorDrawableCompat icon = VectorDrawableCompat.create(getResources(), R.drawable.ic_arrow_down, mEtVehicleTypes.getContext().getTheme());
        if (null != icon) {
            icon.setAlpha(128);
        }

        // fetch or create the activity-scoped trip view model
        mTripViewModel = new ViewModelProvider(getActivity(), ViewModelProvider.AndroidViewModelFactory.getInstance(getActivity().getApplication())).get(TripViewModel.class);

        // tripSettings must already hold a value here. These setText calls run before the text
        // watcher is attached, so they never reach it.
        mEtFuelPrice.setText(String.valueOf(mTripViewModel.tripSettings.getValue().getFuelPrice()));
        mEtConsumption.setText(String.valueOf(mTripViewModel.tripSettings.getValue().getFuelConsumption()));
        mEtPersons.setText(String.valueOf((mTripViewModel.tripSettings.getValue().getPersons())));
        // The vehicle type indexes the vehicle_types array, so it must be between 0 and length
        // minus 1; type 2 shows the third label.
        mEtVehicleTypes.setText(getResources().getStringArray(R.array.vehicle_types)[mTripViewModel.tripSettings.getValue().getVehicleType()]);
        mSwAvoidTolls.setChecked(mTripViewModel.avoidTolls.getValue());
        mSwReturnTrip.setChecked(mTripViewModel.tripSettings.getValue().isReturnTrip());

        mEtVehicleTypes.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
        mEtPersons.addTextChangedListener(textWatcher);
        mEtFuelPrice.addTextChangedListener(textWatcher);
        mEtConsumption.addTextChangedListener(textWatcher);

        // The equals guard skips the write when the switch already matches avoidTolls. The switch
        // was set before this listener was attached, so the initial setChecked does not fire it.
        mSwAvoidTolls.setOnCheckedChangeListener((compoundButton, avoidTolls) -> {
            if (!mTripViewModel.avoidTolls.getValue().equals(avoidTolls)) {
                mTripViewModel.avoidTolls.setValue(avoidTolls);
                // only request a new route when both locations are set
                if (!mTripViewModel.getDestination().getLocationText().isEmpty() && !mTripViewModel.getOrigin().getLocationText().isEmpty()) {
                    mTripViewModel.calculating.setValue(true);
                }
            }
        });

        // When adsEnabled is false, the return-trip row is hidden. saveSettings still reads the
        // switch, so the value loaded above is written back unchanged.
        PremiumViewModel purchaseViewModel = new ViewModelProvider(getActivity()).get(PremiumViewModel.class);
        if (!purchaseViewModel.adsEnabled.getValue()) {
            mSwReturnTrip.setVisibility(View.GONE);
            mTvReturnTrip.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onDestroy() {
        Timber.d("onDestroy %s", TripSettingsFragment.class.getSimpleName());

        // Closes the vehicle-type list if it is still open, so it does not stay up after the
        // fragment, then drops the reference.
        if(dialog != null) {
            if(dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();

        Toasty.success(getContext(), getString(R.string.trip_settings_saved), Toast.LENGTH_SHORT, true).show();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.requestFocus();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Every dismissal writes the field values back.
        super.onDismiss(dialog);

        saveSettings();
    }

    /**
     * Fields are parsed into tripSettings in order. Empty or malformed text, such as "" or "2.5"
     * for persons, throws NumberFormatException. Fields set before the failing one keep their new
     * values, and the preference writes and updateTripData are skipped.
     */
    public final void saveSettings() {
        try {
            mTripViewModel.tripSettings.getValue().setFuelPrice(Double.parseDouble(mEtFuelPrice.getText().toString()));
            mTripViewModel.tripSettings.getValue().setFuelConsumption(Double.parseDouble(mEtConsumption.getText().toString()));
            mTripViewModel.tripSettings.getValue().setPersons(Integer.parseInt(mEtPersons.getText().toString()));
            mTripViewModel.tripSettings.getValue().setReturnTrip(mSwReturnTrip.isChecked());

            // Preferences have no double type, so price and consumption are stored as raw IEEE 754
            // bits in a long: 1.5 becomes 0x3FF8000000000000 and needs Double.longBitsToDouble to
            // read back.
            if (AppPrefs.isInputSaved()) {
                double fuelPrice = mTripViewModel.tripSettings.getValue().getFuelPrice();
                SharedPreferences.Editor editor = DimensionUtils.getPreferences().edit();
                editor.putLong("fuel_price", Double.doubleToRawLongBits(fuelPrice));
                editor.apply();
                double fuelConsumption = mTripViewModel.tripSettings.getValue().getFuelConsumption();
                SharedPreferences.Editor consumptionEditor = DimensionUtils.getPreferences().edit();
                consumptionEditor.putLong("consumption", Double.doubleToRawLongBits(fuelConsumption));
                consumptionEditor.apply();
                DimensionUtils.putPrefInt("persons", mTripViewModel.tripSettings.getValue().getPersons());
                DimensionUtils.putPrefInt("vehicle_type", mTripViewModel.tripSettings.getValue().getVehicleType());
            }

            mTripViewModel.updateTripData();
        } catch (NumberFormatException e) {
            // incomplete input, keep the previous values
        } catch (Exception e) {
            Timber.d(e);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.et_vehicle_types:
                final String[] types = getResources().getStringArray(R.array.vehicle_types);

                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getActivity());
                builder.setTitle(getString(R.string.vehicle_type));
                // The listener receives the tapped position, so picking the second entry sets
                // vehicle type 1 and shows types[1]. It saves at once rather than waiting for
                // dismissal.
                int checkedType = mTripViewModel.tripSettings.getValue().getVehicleType();
                DialogInterface.OnClickListener listener = (dialogInterface, vehicleType) -> {
                    mTripViewModel.tripSettings.getValue().setVehicleType(vehicleType);
                    mEtVehicleTypes.setText(types[vehicleType]);
                    dialogInterface.dismiss();

                    saveSettings();
                };
                // single-choice list with the current type checked
                builder.setSingleChoiceItems(types, checkedType, listener);
                dialog = builder.create();
                dialog.show();
                break;
            case R.id.iv_close:
                dismiss();
                break;
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // If the manager has already saved its state, commit throws IllegalStateException; it is
        // only logged and the sheet does not appear.
        try {
            FragmentTransaction ft = manager.beginTransaction();
            // add without a container view, then commit
            ft.add(this, tag);
            ft.commit();
        } catch (IllegalStateException e) {
            Timber.d(e);
        }
    }
}
