/*
 * Caches the AdView found under R.id.ad_view so that binding does not search the row again. It is
 * null if the layout lacks that id.
 */
package app.ui.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;

import eu.torriro.travelcostcalculator.R;

/**
 * An ad row of the toll list (ad_layout).
 */
public class AdViewHolder extends RecyclerView.ViewHolder {

    public AdView adView;

    public AdViewHolder(View itemView) {
        super(itemView);
        adView = itemView.findViewById(R.id.ad_view);
    }
}
