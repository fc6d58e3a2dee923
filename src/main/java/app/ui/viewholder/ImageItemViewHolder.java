/*
 * Looks up the title TextView and the icon ImageView once at construction, so the adapter binds
 * them directly. Either is null if its id is missing from the row.
 */
package app.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import eu.torriro.travelcostcalculator.R;

/**
 * A row with an icon and a title (location_gps_map_holder).
 */
public class ImageItemViewHolder extends RecyclerView.ViewHolder {

    public TextView titleView;
    public ImageView iconView;

    public ImageItemViewHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.tv_title);
        iconView = itemView.findViewById(R.id.iv_icon);
    }
}
