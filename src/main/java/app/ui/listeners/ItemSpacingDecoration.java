/*
 * Gives list items a vertical offset of 10 dp below every item and 10 dp above the first one only.
 * Two neighbours are therefore 10 dp apart, and the list has 10 dp of padding at both ends.
 */
package app.ui.listeners;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import eu.torriro.travelcostcalculator.ui.fragments.TripDetailsFragment;

import app.common.DimensionUtils;

public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

    public ItemSpacingDecoration(TripDetailsFragment fragment, PieChartSelectionListener pieChartSelectionListener) {
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the view at adapter position 0 gets top space, so gaps between rows don't double to
        // 20 dp.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = DimensionUtils.dpToPx(10);
        }
        outRect.bottom = DimensionUtils.dpToPx(10);
    }
}
