/*
 * Gives fragments of the main screen shared access to their host activity, kept in host between
 * onAttach and onDetach, through which the other lookups go. The sheet helpers find the
 * trip-details and directions containers in the host layout, take the CoordinatorLayout behavior
 * attached to each, and change its hideable flag and state. A missing view or behavior makes the
 * getter return null and the setter do nothing. View models come from a ViewModelProvider keyed on
 * the host, so fragments on the same activity get the same instances.
 */
package app.ui.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import eu.torriro.travelcostcalculator.R;
import eu.torriro.travelcostcalculator.libs.TopSheet.TopSheetBehavior;
import eu.torriro.travelcostcalculator.ui.activities.MainActivity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.anjlab.android.iab.v3.BillingProcessor;

import app.trip.viewmodel.PremiumViewModel;
import app.trip.viewmodel.TripViewModel;
import app.ui.widget.SnackbarHelper;

/**
 * Base class for fragments hosted by the main activity.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Set only when the attached context is an AppCompatActivity, and null again after onDetach. The sheet
     * getters turn that into null, but the other methods throw.
     */
    public AppCompatActivity host;

    /**
     * Keep the order for each direction: setHideable(true) comes before STATE_HIDDEN, and setHideable(false) comes
     * after STATE_COLLAPSED.
     */
    public void setBottomSheetShown(boolean isShown) {
        BottomSheetBehavior bottomSheetBehavior = getBottomSheet();
        if(bottomSheetBehavior != null) {
            if(isShown) {
                bottomSheetBehavior.setHideable(true);
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            } else {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                bottomSheetBehavior.setHideable(false);
            }
        }
    }

    public <V extends View>BottomSheetBehavior<V> getBottomSheet() {
        try {
            V bottomSheet = host.findViewById(R.id.trip_details_container);
            // BottomSheetBehavior.from throws IllegalArgumentException when the view is not a
            // CoordinatorLayout child or has no BottomSheetBehavior. That exception, or a
            // NullPointerException from a null host, lands in the catch and becomes null.
            return BottomSheetBehavior.from(bottomSheet);
        } catch(Exception ex) {
            return null;
        }
    }

    public <V extends View>TopSheetBehavior<V> getTopSheet() {
        try {
            View topSheet = host.findViewById(R.id.directions_container);
            ViewGroup.LayoutParams params = topSheet.getLayoutParams();
            // These two checks do by hand what BottomSheetBehavior.from does, and their exceptions
            // are caught below so the caller gets null instead.
            if (!(params instanceof CoordinatorLayout.LayoutParams)) {
                throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
            }

            CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) params).getBehavior();
            if (!(behavior instanceof TopSheetBehavior)) {
                throw new IllegalArgumentException("The view is not associated with TopSheetBehavior");
            }

            // The cast is unchecked, so the type argument V is never verified against the view.
            return (TopSheetBehavior)behavior;
        } catch(Exception ex) {
            return null;
        }
    }

    public TripViewModel getTripViewModel() {
        // Scoping to the activity rather than this fragment lets sibling fragments share one
        // TripViewModel, and the AndroidViewModelFactory passes the host's Application to a view
        // model that needs it.
        return new ViewModelProvider(host, ViewModelProvider.AndroidViewModelFactory.getInstance(host.getApplication()))
                .get(TripViewModel.class);
    }

    public PremiumViewModel getPremiumViewModel() {
        return new ViewModelProvider(host).get(PremiumViewModel.class);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other context leaves host as it was, which is null on a first attach, so the lookups
        // that use it would fail.
        if(context instanceof AppCompatActivity) {
            this.host = (AppCompatActivity)context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.host = null;
    }

    public BillingProcessor getBillingProcessor() {
        // Throws ClassCastException if the host is another activity, and NullPointerException once
        // detached.
        return ((MainActivity)host).billingProcessor;
    }

    /**
     * The state checks skip the calls when the target value is already set. setHideable(true) must
     * precede STATE_HIDDEN, and setHideable(false) must follow STATE_EXPANDED.
     */
    public void setTopSheetShown(boolean isShown) {
        TopSheetBehavior topSheetBehavior = getTopSheet();
        if(topSheetBehavior != null) {
            if(isShown) {
                if (topSheetBehavior.state != TopSheetBehavior.STATE_HIDDEN) {
                    topSheetBehavior.setHideable(true);
                    topSheetBehavior.setState(TopSheetBehavior.STATE_HIDDEN);
                }
            } else {
                if(topSheetBehavior.state != TopSheetBehavior.STATE_EXPANDED) {
                    topSheetBehavior.setState(TopSheetBehavior.STATE_EXPANDED);
                    topSheetBehavior.setHideable(false);
                }
            }
        }
    }

    public void setMapHidden(boolean isHidden) {
        View map = host.findViewById(R.id.map_content_container);
        if(map != null) {
            // INVISIBLE, unlike GONE, keeps the map's layout space, so the views around it do not
            // shift.
            map.setVisibility(isHidden ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /**
     * Like getBillingProcessor, this requires a MainActivity host that is still attached.
     */
    public SnackbarHelper getSnackbarManager() {
        return ((MainActivity)host).snackbarManager;
    }

    public String getClassName() {
        // Uses the runtime class, so a SplashFragment instance returns "SplashFragment", not
        // "BaseFragment".
        return this.getClass().getSimpleName();
    }
}
