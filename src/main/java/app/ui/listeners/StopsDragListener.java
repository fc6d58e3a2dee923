/*
 * Hides the points container while a stop is dragged and shows it again when the drag ends.
 */
package app.ui.listeners;

import android.view.View;

import com.woxthebox.draglistview.DragListView;

import eu.torriro.travelcostcalculator.ui.fragments.StopsFragment;

public class StopsDragListener extends DragListView.DragListListenerAdapter {

    public final StopsFragment fragment;

    public StopsDragListener(StopsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemDragStarted(int position) {
        fragment.mPointsContainer.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onItemDragEnded(int fromPosition, int toPosition) {
        fragment.mPointsContainer.setVisibility(View.VISIBLE);
        // A drag that ends where it started changes nothing. Otherwise the adapter's new order is
        // written to the view model, with false as the second argument.
        if (fromPosition != toPosition) {
            fragment.getViewModel().setPlaces(fragment.adapter.getItems(), false);
        }
    }
}
