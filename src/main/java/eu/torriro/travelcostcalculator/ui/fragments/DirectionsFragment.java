/*
 * Shows the trip's origin, destination and any stops, and sends taps to the screens for choosing
 * places, editing stops, premium, contact and settings. onCreateView inflates the single-leg
 * layout and binds its views. onActivityCreated then observes the trip's place data. Whenever the
 * trip having stops and the layout on screen disagree, reinflateLayout swaps in the other layout
 * and rebinds it. Every tap passes through DebouncedClickListener into onClick, which dispatches
 * on the view id.
 */
package eu.torriro.travelcostcalculator.ui.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.SupportMenuInflater;
import androidx.appcompat.widget.PopupMenu;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import eu.torriro.travelcostcalculator.R;
import eu.torriro.travelcostcalculator.libs.RippleImageView;

import app.common.DimensionUtils;

import app.ui.listeners.SettingsFragment;
import app.ui.base.LifecycleFragment;
import app.ui.base.StopType;
import app.util.Transition;
import app.ui.widget.ClickCallback;
import app.ui.widget.DebouncedClickListener;
import app.ui.widget.TapTargetBuilder;

public class DirectionsFragment extends LifecycleFragment implements ClickCallback {

    /**
     * Binding for the layout currently inflated; it is replaced on every reinflation and released
     * in onDestroyView.
     */
    public Unbinder unbinder;

    /**
     * Kept so onDestroyView can dismiss the premium dialog if it is still open when the view goes
     * away.
     */
    public AlertDialog alertDialog;

    public DirectionsFragment() {

    }

    @BindView(R.id.tv_from) public TextView mTvOrigin;
    @BindView(R.id.tv_destination) public TextView mTvDestination;
    @BindView(R.id.iv_settings) public RippleImageView mIvSettings;
    /**
     * These views may be absent from a layout and are then left null; whether mStopsContainer is
     * null is how the code tells which layout is showing.
     */
    @Nullable @BindView(R.id.tv_to) public TextView mEtStops;
    @Nullable @BindView(R.id.stops_container) public ConstraintLayout mStopsContainer;
    @Nullable @BindView(R.id.iv_add_stops) public RippleImageView mIvAddStops;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The single-leg layout is always used first; the place-data observer swaps it out if the
        // trip already has stops.
        View view = inflater.inflate(R.layout.fragment_directions, container, false);
        unbinder = ButterKnife.bind(this, view);

        setupClickListeners();
        setTopSheetShown(false);
        return view;
    }

    /**
     * In the stops layout the whole container opens the stops editor, while otherwise origin and
     * destination are tapped separately. Settings always gets a listener, and add-stops gets one
     * only when present. This must run again after every rebind, because freshly inflated views
     * carry no listeners.
     */
    public final void setupClickListeners() {
        if (mStopsContainer != null)
            mStopsContainer.setOnClickListener(new DebouncedClickListener(this));
        else {
            mTvOrigin.setOnClickListener(new DebouncedClickListener(this));
            mTvDestination.setOnClickListener(new DebouncedClickListener(this));
        }

        if (mIvAddStops != null)
            mIvAddStops.setOnClickListener(new DebouncedClickListener(this));

        mIvSettings.setOnClickListener(new DebouncedClickListener(this));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs on each change to the place data. The layout switch comes first so that the text
        // updates below reach the newly bound views rather than the discarded ones.
        getTripViewModel().placesData.observe(lifecycleHolder, stops -> {

            // Switch between the single and the multi-stop layout when needed
            if (getTripViewModel().hasStops() && mStopsContainer == null)
                reinflateLayout();
            else if (!getTripViewModel().hasStops() && mStopsContainer != null)
                reinflateLayout();

            if (mIvAddStops != null) {
                // With an empty list the add-stops button becomes invisible but keeps its space;
                // with one or more entries it is shown.
                mIvAddStops.setVisibility(stops.size() > 0 ? View.VISIBLE : View.INVISIBLE);
                // The tip appears only while the button is visible and the user is subscribed;
                // "stops_tip" is the key passed to the builder.
                if (mIvAddStops.getVisibility() == View.VISIBLE && getPremiumViewModel().subscribed.getValue()) {
                    new TapTargetBuilder(activity, mIvAddStops, "stops_tip",
                            getString(R.string.add_stops_functionality),
                            getString(R.string.add_stops_description), null)
                            .show();
                }
            }

            mTvOrigin.setText(getTripViewModel().getOrigin().getLocationText());
            mTvDestination.setText(getTripViewModel().getDestination().getLocationText());

            if (getTripViewModel().hasStops() && mEtStops != null) {
                // One stop shows that stop's location text. Two or more show the stops_count
                // string filled with the count, so three stops give the text for 3.
                mEtStops.setText(getTripViewModel().getStops().size() > 1 ?
                        String.format(activity.getString(R.string.stops_count), getTripViewModel().getStops().size()) :
                        getTripViewModel().getStops().get(0).getLocationText());
            }

        });
    }

    public final void reinflateLayout() {
        // The fragment's root view serves as the container: its children are cleared, the layout
        // matching the current stop state is inflated into it, and then it is bound.
        ViewGroup viewGroup = (ViewGroup) getView();
        viewGroup.removeAllViews();

        View view = getLayoutInflater().inflate(getTripViewModel().hasStops() ?
                R.layout.fragment_directions_stops :
                R.layout.fragment_directions, viewGroup, false);
        // The old bindings are released before binding the new view, so the fields only ever point
        // at views that are on screen.
        unbinder.unbind();
        viewGroup.addView(view);

        unbinder = ButterKnife.bind(this, view);
        setupClickListeners();
    }

    @Override
    public void onClick(View view) {
        // The ids are those of the views given listeners in setupClickListeners.
        switch (view.getId()) {
            case R.id.iv_add_stops: {
                // Subscribers go straight to the stops editor, and the break skips the dialog;
                // everyone else is offered premium instead.
                if (getPremiumViewModel().subscribed.getValue()) {
                    DimensionUtils.addFragment(activity, R.id.fragment_container, new StopsFragment(), true,
                            DimensionUtils.isTablet(activity) ? Transition.SLIDE_FROM_RIGHT : Transition.SLIDE_FROM_TOP);
                    break;
                }
                alertDialog = new MaterialAlertDialogBuilder(activity).create();
                alertDialog.setTitle(getString(R.string.add_stops_functionality));
                alertDialog.setMessage(getString(R.string.add_stops_functionality_description));
                // The positive button hides the keyboard and pops the top back-stack entry, then
                // replaces the container's content with the premium screen.
                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.premium), (dialog, which) -> {
                    DimensionUtils.hideKeyboard(activity);
                    activity.getSupportFragmentManager().popBackStack();
                    DimensionUtils.replaceFragment(activity, R.id.fragment_container, new PremiumFragment(), true,
                            DimensionUtils.isTablet(activity) ? Transition.SLIDE_FROM_RIGHT : Transition.SLIDE_FROM_BOTTOM);
                });
                alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.no_thanks), (dialog, which) -> {});
                // With both settings off, neither an outside tap nor back closes the dialog, so
                // the user has to choose a button.
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.setCancelable(false);
                alertDialog.show();
                break;
            }
            case R.id.iv_settings: {
                // The popup is anchored to the settings icon that was tapped.
                PopupMenu popup = new PopupMenu(activity, view);
                popup.setOnMenuItemClickListener(item -> {
                    switch (item.getItemId()) {
                        case R.id.action_buy_premium:
                            DimensionUtils.addFragment(activity, R.id.fragment_container,
                                    new PremiumFragment(), true,
                                    DimensionUtils.isTablet(activity) ? Transition.SLIDE_FROM_RIGHT : Transition.SLIDE_FROM_BOTTOM);
                            break;
                        case R.id.action_contact_us:
                            // Builds a mailto intent for the feedback address, and the chooser
                            // lets the user pick the mail app.
                            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "feedback@mail.example", null));
                            startActivity(Intent.createChooser(intent, getString(R.string.contact_us)));
                            break;
                        case R.id.action_settings:
                            DimensionUtils.addFragment(activity, R.id.fragment_container,
                                    new SettingsFragment(), true,
                                    DimensionUtils.isTablet(activity) ? Transition.SLIDE_FROM_RIGHT : Transition.SLIDE_FROM_BOTTOM);
                            break;
                    }
                    // Returning true marks every item click as handled, including ids not matched
                    // above.
                    return true;
                });
                SupportMenuInflater menuInflater = new SupportMenuInflater(activity);
                // Non-premium users get menu_main and premium users get menu_main_premium.
                if (!getPremiumViewModel().isPremium())
                    menuInflater.inflate(R.menu.menu_main, popup.getMenu());
                else
                    menuInflater.inflate(R.menu.menu_main_premium, popup.getMenu());
                popup.show();
                break;
            }
            case R.id.stops_container:
                DimensionUtils.addFragment(activity, R.id.fragment_container, new StopsFragment(), true,
                        DimensionUtils.isTablet(activity) ? Transition.SLIDE_FROM_RIGHT : Transition.SLIDE_FROM_TOP);
                break;
            case R.id.tv_destination:
                DimensionUtils.addFragment(activity, R.id.fragment_container,
                        FindPlaceFragment.getInstance(StopType.Destination), true,
                        DimensionUtils.isTablet(activity) ? Transition.SLIDE_FROM_RIGHT : Transition.SLIDE_FROM_BOTTOM);
                break;
            case R.id.tv_from:
                DimensionUtils.addFragment(activity, R.id.fragment_container,
                        FindPlaceFragment.getInstance(StopType.Origin), true,
                        DimensionUtils.isTablet(activity) ? Transition.SLIDE_FROM_RIGHT : Transition.SLIDE_FROM_BOTTOM);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings so the view fields are cleared once the view is gone.
        unbinder.unbind();
        // Dismissing an open dialog here keeps it from outliving the view it was created from.
        if (alertDialog != null) {
            if (alertDialog.isShowing())
                alertDialog.dismiss();
            alertDialog = null;
        }
    }
}
