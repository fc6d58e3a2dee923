/*
 * Backs a draggable list of stops. Each TravelPlace is wrapped in a pair whose first value is its
 * starting index, which serves as the stable drag id. An entry with empty text is kept for adding
 * a new stop. Taps are handed to the StopsFragment given as listener. The clear button removes a
 * row, and after a short delay the fragment closes or refreshes its view model, list and map
 * markers. Tapping the text stores the current order in the view model and opens FindPlaceFragment
 * for that row. getItems unwraps the pairs back into places in their current, possibly dragged,
 * order.
 */
package app.ui.stops;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.woxthebox.draglistview.DragItemAdapter;

import eu.torriro.travelcostcalculator.R;
import eu.torriro.travelcostcalculator.models.TravelPlace;
import eu.torriro.travelcostcalculator.ui.fragments.FindPlaceFragment;
import eu.torriro.travelcostcalculator.ui.fragments.StopsFragment;

import androidx.core.util.Pair;

import java.util.ArrayList;
import java.util.List;

import app.common.DimensionUtils;

import app.ui.base.StopType;
import app.util.Transition;

/**
 * An adapter that can handle dragging and setting click listeners.
 */
public class DragStopAdapter extends DragItemAdapter<Pair<Long, TravelPlace>, DragStopAdapter.StopViewHolder> {

    /**
     * layoutId is inflated for every row in onCreateViewHolder, while dragHandleId and
     * dragOnLongPress are passed to each view holder's drag setup.
     */
    public int layoutId;
    public int dragHandleId;
    public boolean dragOnLongPress;
    /**
     * Click handlers cast this to StopsFragment, so it must be that fragment; null turns tap
     * handling off.
     */
    public StopListener listener;

    public DragStopAdapter(ArrayList<TravelPlace> locations, int layoutId, int dragHandleId, boolean dragOnLongPress, StopListener listener) {
        this.layoutId = layoutId;
        this.dragHandleId = dragHandleId;
        this.dragOnLongPress = dragOnLongPress;
        this.listener = listener;
        // setItems may append an empty entry to the caller's own list, not to a copy.
        setItems(locations);
    }

    public void setItems(ArrayList<TravelPlace> locations) {
        // Always keep one empty entry at the end for adding a new stop.
        if (locations.size() == 0) {
            locations.add(new TravelPlace(""));
        } else {
            // A place with empty text anywhere in the list counts, so the append happens only when
            // no such place exists.
            boolean hasEmptyItem = false;
            for (TravelPlace item: locations){
                if (item.getLocationText().isEmpty()){
                    hasEmptyItem = true;
                }
            }
            if (!hasEmptyItem) {
                locations.add(new TravelPlace(""));
            }
        }

        // Ids are indices at this call, e.g. two places plus the empty entry get ids 0, 1 and 2;
        // an id stays with its place when rows are dragged, and getUniqueItemId returns it.
        ArrayList<Pair<Long, TravelPlace>> list = new ArrayList<>();
        for (int i = 0; i < locations.size(); i++) {
            list.add(new Pair<>((long) i, locations.get(i)));
        }
        super.setItemList(list);
    }

    /**
     * The result includes the empty entry, so one real stop plus the empty entry gives a size of
     * 2.
     */
    public List<TravelPlace> getItems() {
        ArrayList<TravelPlace> locations = new ArrayList<>();

        for (Pair<Long, TravelPlace> item : getItemList()) {
            locations.add(item.second);
        }

        return locations;
    }

    @Override
    public void onBindViewHolder(StopViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);

        if (mItemList.get(position).second.getLocationText().isEmpty()) {
            // INVISIBLE keeps the button's space in the layout, so empty and filled rows stay
            // aligned.
            viewHolder.clearButton.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.clearButton.setVisibility(View.VISIBLE);
            // The row's position is read at tap time, as a drag moves rows without binding them
            // again.
            viewHolder.clearButton.setOnClickListener(v -> {
                // remove the item from adapter
                removeItem(viewHolder.getAdapterPosition());
                // The whole list is redrawn, so every row binds again with its new position.
                notifyDataSetChanged();

                // new Handler() posts to the looper of the calling thread, which here is the
                // thread that delivered the click; the fragment is read 300 ms later.
                new Handler().postDelayed(() -> {
                    if (listener != null) {
                        StopsFragment fragment = (StopsFragment) listener;
                        // With fewer than two items left, e.g. only the empty entry after removing
                        // the last stop, the screen closes; otherwise the view model, scroll
                        // position and markers are refreshed.
                        if (fragment.adapter.getItems().size() < 2) {
                            fragment.closeScreen();
                        } else {
                            fragment.getViewModel().setPlaces(fragment.adapter.getItems(), false);
                            fragment.mDragList.getRecyclerView().scrollToPosition(fragment.adapter.getItems().size() - 1);
                            fragment.addPointMarkers();
                        }
                    }
                }, 300);

            });
        }

        viewHolder.fromText.setText(mItemList.get(position).second.getLocationText());
        viewHolder.fromText.setOnClickListener(v -> {
            if (listener != null) {
                StopsFragment fragment = (StopsFragment) listener;
                // The current dragged order is stored first, so the position passed below points
                // at the same place in the view model.
                fragment.getViewModel().setPlaces(fragment.adapter.getItems(), false);
                Fragment findPlaceFragment = new FindPlaceFragment();
                Bundle bundle = new Bundle();
                // The adapter position tells FindPlaceFragment which row to fill; the transition
                // slides from the right on tablets and from the bottom on phones.
                bundle.putInt("position", viewHolder.getAdapterPosition());
                bundle.putInt("findLocationFor", StopType.Stops.index);
                findPlaceFragment.setArguments(bundle);
                DimensionUtils.addFragment(fragment.host,
                                R.id.fragment_container,
                                findPlaceFragment,
                                true,
                                DimensionUtils.isTablet(fragment.host) ? Transition.SLIDE_FROM_RIGHT : Transition.SLIDE_FROM_BOTTOM);
            }
        });

        // The tag holds the whole id and place pair for this row.
        viewHolder.itemView.setTag(mItemList.get(position));
    }

    @Override
    public long getUniqueItemId(int position) {
        return mItemList.get(position).first.longValue();
    }

    @Override
    public StopViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new StopViewHolder(view);
    }

    public class StopViewHolder extends DragItemAdapter.ViewHolder {

        public TextView fromText;
        public View clearButton;

        public StopViewHolder(final View itemView) {
            // The superclass uses the handle id and long-press flag to decide how a drag starts on
            // this row.
            super(itemView, dragHandleId, dragOnLongPress);
            fromText = itemView.findViewById(R.id.tv_from);
            clearButton = itemView.findViewById(R.id.iv_clear);
        }
    }
}
