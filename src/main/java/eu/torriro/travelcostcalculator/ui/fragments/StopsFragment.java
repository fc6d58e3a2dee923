/*
 * Shows the trip's places as a drag-to-reorder list next to a column of point markers, and hands
 * the final order back to the shared view model when the screen closes. onCreateView seeds the
 * adapter from the view model's places and writes the adapter's list straight back. The observer
 * set in onActivityCreated rebuilds the list and the markers on every change. closeScreen stops
 * observing before it pushes the final list and pops the back stack. The marker column is rebuilt
 * from the adapter's item count, so it has one marker per listed stop.
 */
package eu.torriro.travelcostcalculator.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.woxthebox.draglistview.DragListView;

import eu.torriro.travelcostcalculator.R;
import eu.torriro.travelcostcalculator.libs.RippleImageView;
import eu.torriro.travelcostcalculator.models.TravelPlace;

import java.util.ArrayList;

import app.common.DimensionUtils;

import app.ui.stops.DragStopAdapter;
import app.ui.stops.StopListener;
import app.ui.base.LifecycleFragment;
import app.ui.listeners.StopsDragListener;
import app.ui.widget.ClickCallback;
import app.ui.widget.DebouncedClickListener;
import app.travel.calculator.widget.marker.PointMarkerView;
import app.travel.calculator.loading.LoadingView;

public class StopsFragment extends LifecycleFragment implements StopListener, ClickCallback, LoadingView {

    @BindView(R.id.drag_list)
    public DragListView mDragList;
    @BindView(R.id.nested_scroll_view)
    public NestedScrollView mNestedScrollView;
    @BindView(R.id.iv_back)
    public RippleImageView mBackButton;
    @BindView(R.id.points_container)
    public LinearLayout mPointsContainer;
    @BindView(R.id.tv_done)
    public TextView mTvDone;

    /**
     * Holds the list that is shown and reordered; addPointMarkers and closeScreen both read their
     * stops from its items.
     */
    public DragStopAdapter adapter;
    public Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_stops, container, false);
        unbinder = ButterKnife.bind(this, view);

        mBackButton.setOnClickListener(new DebouncedClickListener(this));
        mTvDone.setOnClickListener(new DebouncedClickListener(this));

        ArrayList<TravelPlace> stopItems = new ArrayList<>(getViewModel().placesData.getValue().values());

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setSmoothScrollbarEnabled(true);
        mDragList.setLayoutManager(layoutManager);

        adapter = new DragStopAdapter(stopItems, R.layout.stops_holder, R.id.iv_grabber, false, this);
        // Pushes the adapter's list back with false as the second argument; closeScreen makes the
        // same call with true.
        getViewModel().setPlaces(adapter.getItems(), false);

        mDragList.setDragListListener(new StopsDragListener(this));
        mDragList.setCanDragHorizontally(false);
        mDragList.setAdapter(adapter, true);

        setAnimationsEnabled(true);
        setTransitionsEnabled(true);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getViewModel().placesData.observe(lifecycleHolder, stops -> {
            adapter.setItems(new ArrayList<>(stops.values()));
            if (mNestedScrollView != null) {
                // Posted so the scroll to the bottom runs after the new items are laid out; the
                // null check skips it once the views have been unbound.
                mNestedScrollView.post(() -> mNestedScrollView.fullScroll(View.FOCUS_DOWN));
            }

            addPointMarkers();
        });
    }

    /**
     * Clears the marker column and rebuilds it, one marker per stop. With three stops, index 0
     * gets a 21dp top margin and no letter, and index 1 gets 6.4dp and 'A'. Index 2 gets 6.4dp and
     * 'B', plus a height cut from 45dp to 18dp and no connecting line, because it is last.
     */
    public void addPointMarkers() {
        mPointsContainer.removeAllViews();
        for (int i = 0; i < adapter.getItems().size(); i++) {
            final boolean shouldDrawLine;
            View marker;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DimensionUtils.dpToPx(18), DimensionUtils.dpToPx(45));
            if (i == 0) {
                params.topMargin = DimensionUtils.dpToPx(21);
            } else {
                params.topMargin = DimensionUtils.convertDpToPx(6.4f);
            }
            if (i == adapter.getItems().size() - 1) {
                params.height = DimensionUtils.dpToPx(18);
                shouldDrawLine = false;
            } else {
                shouldDrawLine = true;
            }

            String text = "";
            // Indexes 1 to 26 map to 'A' to 'Z' by adding 64 to reach the ASCII codes; the first
            // stop and any stop from index 27 on get empty text.
            if (i > 0 && i < 27) {
                text = String.valueOf((char) (i + 64));
            }

            marker = new PointMarkerView(getContext(), shouldDrawLine, text);
            marker.setLayoutParams(params);
            mPointsContainer.addView(marker);

        }
    }

    public void closeScreen() {
        // Stops observing before the final setPlaces call, so later changes to placesData no
        // longer reach this screen's list and markers.
        getViewModel().placesData.removeObservers(lifecycleHolder);
        getViewModel().setPlaces(adapter.getItems(), true);

        setAnimationsEnabled(false);
        setTransitionsEnabled(false);
        getFragmentManager().popBackStack();
    }

    @Override
    public void onClick(View v) {
        // The back arrow and the done label act the same: both save the current order and close
        // the screen.
        if (v.getId() == mBackButton.getId() || v.getId() == mTvDone.getId()) {
            closeScreen();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound view fields are null, which the null check on mNestedScrollView in
        // the observer allows for.
        unbinder.unbind();
    }
}
