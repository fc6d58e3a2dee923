/*
 * Holds the four text views of a route header row, looked up once by id so that
 * HeaderWrapperAdapter can fill in from, to, distance and duration at bind time.
 */
package app.ui.stops;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import eu.torriro.travelcostcalculator.R;

public class RouteViewHolder extends RecyclerView.ViewHolder {

    public TextView fromView, toView;
    public TextView distanceView, durationView;

    public RouteViewHolder(View itemView) {
        super(itemView);

        // The header layout must contain these ids, or the matching fields are null.
        this.fromView = itemView.findViewById(R.id.tv_from);
        this.toView = itemView.findViewById(R.id.tv_to);
        this.distanceView = itemView.findViewById(R.id.tv_distance);
        this.durationView = itemView.findViewById(R.id.tv_duration);
    }
}
