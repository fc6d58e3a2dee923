/*
 * Lists the route's toll tariffs and, when ads are enabled, puts an ad row at each position that
 * is a nonzero multiple of adInterval. getItemCount, getItemViewType and onBindViewHolder must
 * agree on that layout. With an interval of 5, rows 0 to 4 are tariffs, row 5 is an ad, rows 6 to
 * 9 are tariffs, row 10 is an ad, and so on. Tariff rows show the name, provider, cost for the
 * chosen vehicle type, website, phone number and payment methods, with background colors
 * alternating by row position.
 */
package app.ui.stops;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;

import eu.torriro.travelcostcalculator.R;
import eu.torriro.travelcostcalculator.models.route.Info;
import eu.torriro.travelcostcalculator.models.route.Tariff;

import java.util.List;

import app.ui.viewholder.AdViewHolder;
import app.ui.viewholder.TripViewHolder;

import timber.log.Timber;

/**
 * Shows the route's toll tariffs, with an ad row after every few tariffs when ads are enabled.
 */
public class TariffAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Must not be null, since getItemCount calls size on it.
     */
    public List<Tariff> tariffs;
    public Context context;

    /**
     * Passed to each tariff's getTollCost to choose which vehicle's price is shown.
     */
    public int vehicleType = 0;
    public boolean showAds = false;
    public int adInterval = 5;

    public TariffAdapter(Context context, List<Tariff> tariffs, int vehicleType, boolean showAds) {
        this.tariffs = tariffs;
        this.vehicleType = vehicleType;
        this.showAds = showAds;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        if (!showAds) {
            count = tariffs.size();
        } else {
            // Fewer tariffs than adInterval, e.g. 4, add no ads and give exactly 4 rows.
            if (tariffs.size() > 0) {
                if (tariffs.size() >= adInterval) {
                    // Example with 12 tariffs and interval 5: (12 - 1) / 4 = 2 ads, giving 14 rows.
                    count += (tariffs.size() - 1) / (adInterval - 1);
                }
                count += tariffs.size();
            }
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        if (!showAds) {
            return 0;
        } else {
            if (position > 0 && (position % adInterval == 0)) {
                // this item should be an ad
                return 1;
            }
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.toll_holder, parent, false);
            return new TripViewHolder(view,
                    ContextCompat.getColor(parent.getContext(), R.color.colorAccent),
                    ContextCompat.getColor(parent.getContext(), R.color.colorPrimary)
            );
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_layout, parent, false);
            return new AdViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 0) {
            TripViewHolder mHolder = (TripViewHolder) holder;
            int dataPosition = position;
            if (showAds) {
                if (position < adInterval) {
                    dataPosition = position;
                } else {
                    // Each earlier ad row is subtracted, e.g. position 11 with interval 5 has two
                    // ads before it and maps to tariff 9.
                    dataPosition = position - position / adInterval;
                }
            }
            Tariff data = tariffs.get(dataPosition);
            // Any exception, e.g. from an empty info list, is logged and the rest of the row keeps
            // whatever a previous binding left.
            try {
                List<Info> info = data.getInfo();
                mHolder.nameView.setText(info.get(0).getName());
                mHolder.providerView.setText(data.getInfo().get(0).getProvider());
                String cost = String.valueOf(data.getTollCost(vehicleType)) + " \u20ac";
                mHolder.costView.setText(cost.trim());
                mHolder.webView.setText(data.getInfo().get(0).getWeb());
                // The underline covers the whole phone number, and a tap is handed to the holder's
                // onPhoneClick with this tariff.
                SpannableString phone = new SpannableString(data.getInfo().get(0).getPhone());
                phone.setSpan(new UnderlineSpan(), 0, data.getInfo().get(0).getPhone().length(), 0);
                mHolder.phoneView.setText(phone);
                mHolder.phoneView.setOnClickListener(v -> mHolder.onPhoneClick(data, v));
                // Methods are joined one per line with a bullet and no trailing newline, e.g. two
                // methods become "• A\n• B".
                String payments = "";
                List<String> ePayments = data.getInfo().get(0).getEPayments(mHolder.itemView.getContext());
                for (int i = 0; i < ePayments.size(); i++) {
                    payments = payments + "\u2022 " + ePayments.get(i);
                    if (i != ePayments.size() - 1) {
                        payments = payments + "\n";
                    }
                }
                mHolder.paymentsView.setText(payments);
                // Alternate the row background color
                Drawable background = mHolder.backgroundView.getBackground();
                int color;
                // Parity uses the row position, ad rows included, so it does not follow the tariff
                // index.
                if (position % 2 == 0) {
                    color = mHolder.evenRowColor;
                } else {
                    color = mHolder.oddRowColor;
                }
                // Only shape, gradient and plain color backgrounds are recolored; any other
                // drawable is left as it is.
                if (background instanceof ShapeDrawable) {
                    ((ShapeDrawable) background).getPaint().setColor(color);
                } else if (background instanceof GradientDrawable) {
                    ((GradientDrawable) background).setColor(color);
                } else if (background instanceof ColorDrawable) {
                    ((ColorDrawable) background).setColor(color);
                }
            } catch (Exception e) {
                Timber.d(e);
            }
        } else {
            AdViewHolder mHolder = (AdViewHolder) holder;
            // A new ad request is made on every bind of an ad row, and none is made while context
            // is null.
            if (context != null) {
                AdRequest adRequest = new AdRequest.Builder().build();
                mHolder.adView.loadAd(adRequest);
            }
        }
    }
}
