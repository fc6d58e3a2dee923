/*
 * Caches the toll row's views once and carries the two alternating row colours passed in by the
 * adapter. onPhoneClick is the only action here, and it dials the phone number of the toll's first
 * info entry.
 */
package app.ui.viewholder;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import eu.torriro.travelcostcalculator.R;
import eu.torriro.travelcostcalculator.models.route.Tariff;

import timber.log.Timber;

/**
 * A toll row (toll_holder): name, provider, cost, web site, phone and payments, on a background
 * that the adapter colours by row.
 */
public class TripViewHolder extends RecyclerView.ViewHolder {

    public final int evenRowColor;
    public final int oddRowColor;

    public TextView nameView;
    public TextView providerView;
    public TextView costView;
    public TextView webView;
    public TextView phoneView;
    public TextView paymentsView;
    public View backgroundView;

    /**
     * The colours are stored only; nothing in this class applies them.
     */
    public TripViewHolder(View itemView, int evenRowColor, int oddRowColor) {
        super(itemView);
        this.evenRowColor = evenRowColor;
        this.oddRowColor = oddRowColor;
        nameView = itemView.findViewById(R.id.tv_toll_name);
        providerView = itemView.findViewById(R.id.tv_provider);
        costView = itemView.findViewById(R.id.tv_cost);
        webView = itemView.findViewById(R.id.tv_web);
        phoneView = itemView.findViewById(R.id.tv_phone);
        paymentsView = itemView.findViewById(R.id.tv_payments);
        backgroundView = itemView.findViewById(R.id.toll_background);
    }

    /**
     * Opens the dialer with the toll's phone number.
     */
    public void onPhoneClick(Tariff tariff, View view) {
        // Uses only the first info entry, so an empty info list throws IndexOutOfBoundsException
        // before any intent is sent. ACTION_DIAL opens the dialer with the number filled in and
        // needs no call permission.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tariff.getInfo().get(0).getPhone()));
        try {
            view.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no app handles dialing, the error is logged and the click does nothing more.
            Timber.e(e);
        }
    }
}
