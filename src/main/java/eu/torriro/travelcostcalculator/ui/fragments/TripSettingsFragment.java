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

import i.b.k.l_2;
import i.b.k.p_2;
import i.m.a.h0;
import i.m.a.p0;
import i.m.a.s_2;
import i.p.b0;
import i.p.e0;
import i.x.a.a.t_2;

import k.g.b.c.a.b.n1;

import o.a.a.e;

import app.settings.AppPrefs;
import app.trip.viewmodel.PremiumViewModel;
import app.trip.viewmodel.TripViewModel;
import app.ui.listeners.TripSettingsTextWatcher;
import app.ui.widget.ClickCallback;
import app.ui.widget.DebouncedClickListener;
import p.a.b.f.sidesheet.SideSheetDialogFragment;

import y.a.b;

/**
 * Side-sheet editor for the trip settings. It saves when dismissed and again after each
 * vehicle-type pick, so the trip view model sees edits without an explicit save step.
 */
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
    public TextWatcher textWatcher = new TripSettingsTextWatcher(this);
    public TripViewModel mTripViewModel;
    public p_2 dialog;

    public TripSettingsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_trip_settings, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Both clicks are routed through onClick, which switches on the view id.
        mEtVehicleTypes.setOnClickListener(new DebouncedClickListener(this));
        mIvClose.setOnClickListener(new DebouncedClickListener(this));

        t_2 icon = t_2.a(getResources(), R.drawable.ic_arrow_down, mEtVehicleTypes.getContext().getTheme());
        if (null != icon) {
            // 128 of 255 draws the dropdown arrow at about half opacity. If the icon is null, no
            // drawable is set at the end of the field.
            icon.setAlpha(128);
        }

        // fetch or create the activity-scoped trip view model
        e0 viewModelStore = getActivity().getViewModelStore();
        String canonicalName = TripViewModel.class.getCanonicalName();
        // getCanonicalName returns null for local and anonymous classes, so no store key could be
        // built for them.
        if (canonicalName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        // The key depends only on the class name, so every fragment in this activity gets the same
        // instance back from the store.
        String key = "androidx.lifecycle.ViewModelProvider.DefaultKey:" + canonicalName;
        b0 viewModel = viewModelStore.a.get(key);
        if (!TripViewModel.class.isInstance(viewModel)) {
            viewModel = new PremiumViewModel();
            b0 previous = viewModelStore.a.put(key, viewModel);
            // The entry being replaced gets onCleared before it is dropped.
            if (previous != null) {
                previous.onCleared();
            }
        }
        mTripViewModel = (TripViewModel) viewModel;

        mEtFuelPrice.setText(String.valueOf(mTripViewModel.tripSettings.get().getFuelPrice()));
        mEtConsumption.setText(String.valueOf(mTripViewModel.tripSettings.get().getFuelConsumption()));
        mEtPersons.setText(String.valueOf((mTripViewModel.tripSettings.get().getPersons())));
        // getVehicleType is used as an index into the vehicle_types array. It must be between 0
        // and the array length minus 1, or this throws.
        mEtVehicleTypes.setText(getResources().getStringArray(R.array.vehicle_types)[mTripViewModel.tripSettings.get().getVehicleType()]);
        mSwAvoidTolls.setChecked(mTripViewModel.loading.get());
        mSwReturnTrip.setChecked(mTripViewModel.tripSettings.get().isReturnTrip());

        mEtVehicleTypes.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
        // Watchers are attached only after the initial setText calls, so filling the fields does
        // not fire them.
        mEtPersons.addTextChangedListener(textWatcher);
        mEtFuelPrice.addTextChangedListener(textWatcher);
        mEtConsumption.addTextChangedListener(textWatcher);

        // This is attached after setChecked above for the same reason: the initial state must not
        // trigger a route recalculation.
        mSwAvoidTolls.setOnCheckedChangeListener((compoundButton, b) -> {
            TripViewModel tripViewModel = mTripViewModel;
            Boolean avoidTolls = b;
            // Only a real change of the value continues, so repeated events with the same state do
            // nothing.
            if (!tripViewModel.loading.get().equals(avoidTolls)) {
                tripViewModel.loading.set(avoidTolls);
                // only request a new route when both locations are set
                if (!tripViewModel.getDestination().getLocationText().isEmpty() && !tripViewModel.getOrigin().getLocationText().isEmpty()) {
                    tripViewModel.recalculateRoute.set(Boolean.valueOf(true));
                }
            }
        });

        e0 activityStore = getActivity().getViewModelStore();
        String premiumName = PremiumViewModel.class.getCanonicalName();
        if (premiumName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        String premiumKey = "androidx.lifecycle.ViewModelProvider.DefaultKey:" + premiumName;
        b0 premiumModel = activityStore.a.get(premiumKey);
        if (!PremiumViewModel.class.isInstance(premiumModel)) {
            premiumModel = new PremiumViewModel();
            b0 replaced = activityStore.a.put(premiumKey, premiumModel);
            if (replaced != null) {
                replaced.onCleared();
            }
        }
        PremiumViewModel purchaseViewModel = (PremiumViewModel) premiumModel;
        if (!purchaseViewModel.adsEnabled.get()) {
            mSwReturnTrip.setVisibility(View.GONE);
            mTvReturnTrip.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onDestroy() {
        b.d.a("onDestroy %s", new Object[]{TripSettingsFragment.class.getSimpleName()});

        // A dialog still showing when the fragment is destroyed would leak its window, so it is
        // dismissed and the reference dropped.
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
        // Unbinding nulls all bound views. Any view access after this point fails.
        unbinder.unbind();

        // This toast appears on every view teardown, whether or not saveSettings managed to parse
        // the input.
        e.c(getContext(), getString(R.string.trip_settings_saved), Toast.LENGTH_SHORT, true).show();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.requestFocus();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        saveSettings();
    }

    /**
     * The setters run in order, and a parse failure stops the rest. For example, a valid price
     * with an empty consumption field keeps the new price but skips persistence and
     * updateTripData.
     */
    public final void saveSettings() {
        try {
            mTripViewModel.tripSettings.get().setFuelPrice(Double.parseDouble(mEtFuelPrice.getText().toString()));
            mTripViewModel.tripSettings.get().setFuelConsumption(Double.parseDouble(mEtConsumption.getText().toString()));
            mTripViewModel.tripSettings.get().setPersons(Integer.parseInt(mEtPersons.getText().toString()));
            mTripViewModel.tripSettings.get().setReturnTrip(mSwReturnTrip.isChecked());

            if (AppPrefs.isInputSaved()) {
                double fuelPrice = mTripViewModel.tripSettings.get().getFuelPrice();
                SharedPreferences.Editor editor = n1.c().edit();
                // SharedPreferences has no double type, so the raw bits are stored. 1.5 becomes
                // 0x3FF8000000000000, and readers must use Double.longBitsToDouble.
                editor.putLong("fuel_price", Double.doubleToRawLongBits(fuelPrice));
                editor.apply();
                double fuelConsumption = mTripViewModel.tripSettings.get().getFuelConsumption();
                SharedPreferences.Editor consumptionEditor = n1.c().edit();
                consumptionEditor.putLong("consumption", Double.doubleToRawLongBits(fuelConsumption));
                consumptionEditor.apply();
                n1.b("persons", mTripViewModel.tripSettings.get().getPersons());
                n1.b("vehicle_type", mTripViewModel.tripSettings.get().getVehicleType());
            }

            mTripViewModel.updateTripData();
        } catch (NumberFormatException e) {
            // incomplete input, keep the previous values
        } catch (Exception e) {
            b.d.a(e);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.et_vehicle_types:
                final String[] types = getResources().getStringArray(R.array.vehicle_types);

                k.g.b.b.r.b builder = new k.g.b.b.r.b(getActivity());
                builder.a_3.f = getString(R.string.vehicle_type);
                int checkedType = mTripViewModel.tripSettings.get().getVehicleType();
                DialogInterface.OnClickListener listener = (dialogInterface, vehicleType) -> {
                    mTripViewModel.tripSettings.get().setVehicleType(vehicleType);
                    mEtVehicleTypes.setText(types[vehicleType]);
                    dialogInterface.dismiss();

                    // A pick is saved right away rather than waiting for the sheet to close.
                    saveSettings();
                };
                // single-choice list with the current type checked
                l_2 params = builder.a_3;
                params.s = types;
                params.u = listener;
                params.B = checkedType;
                params.A = true;
                // The dialog is kept in a field so onDestroy can dismiss it if it is still
                // showing.
                dialog = builder.a();
                dialog.show();
                break;
            case R.id.iv_close:
                dismiss();
                break;
        }
    }

    @Override
    public void show(s_2 manager, String tag) {
        // A commit after the state is saved throws IllegalStateException. Here it is logged
        // instead of crashing, and the sheet is simply not shown.
        try {
            h0 managerImpl = (h0) manager;
            p0 ft = new i.m.a.a(managerImpl);
            // add without a container view, then commit
            ft.a(0, this, tag, 1);
            ft.a();
        } catch (IllegalStateException e) {
            b.d.a(e);
        }
    }
}
