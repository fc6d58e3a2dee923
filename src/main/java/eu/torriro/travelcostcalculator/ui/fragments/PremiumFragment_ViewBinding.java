/*
 * Connects a PremiumFragment to the views of its layout. The constructor looks up each view by
 * resource id in the given root, casts it to the field's type and stores it on the fragment.
 * unbind later drops those references so the fragment does not hold views past their lifetime. The
 * two steps run in that order, and unbind may run once per binding.
 */
package eu.torriro.travelcostcalculator.ui.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.ToggleGroup;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;

import com.google.android.material.button.MaterialButton;

import eu.torriro.travelcostcalculator.R;
import eu.torriro.travelcostcalculator.libs.RippleImageView;

import butterknife.internal.Utils;

public class PremiumFragment_ViewBinding implements Unbinder {
    /**
     * Holds the bound fragment until unbind sets it to null, which is how a second unbind call is
     * detected.
     */
    public PremiumFragment target;

    public PremiumFragment_ViewBinding(PremiumFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the layout or the view has another type,
        // and the description string names the field in the message. A layout change that drops or
        // retypes one of these views therefore fails at bind time rather than later.
        target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", RippleImageView.class);
        target.mCardAds = Utils.findRequiredViewAsType(source, R.id.cardAds, "field 'mCardAds'", CardView.class);
        target.mCardAutocomplete = Utils.findRequiredViewAsType(source, R.id.cardAutocomplete, "field 'mCardAutocomplete'", CardView.class);
        target.mCardStops = Utils.findRequiredViewAsType(source, R.id.cardStops, "field 'mCardStops'", CardView.class);
        target.mTgSubscriptions = Utils.findRequiredViewAsType(source, R.id.tg_subscriptions, "field 'mTgSubscriptions'", ToggleGroup.class);
        target.mBtnBuyPremium = Utils.findRequiredViewAsType(source, R.id.btn_buy_premium, "field 'mBtnBuyPremium'", MaterialButton.class);
        target.mTvAdsTitleDesc = Utils.findRequiredViewAsType(source, R.id.tvAdsTitleDesc, "field 'mTvAdsTitleDesc'", TextView.class);
        target.mTvPlacesTitleDesc = Utils.findRequiredViewAsType(source, R.id.tvPlacesTitleDesc, "field 'mTvPlacesTitleDesc'", TextView.class);
        target.mTvStopsTitleDesc = Utils.findRequiredViewAsType(source, R.id.tvStopsTitleDesc, "field 'mTvStopsTitleDesc'", TextView.class);
        target.mTvPricePerMonth = Utils.findRequiredViewAsType(source, R.id.tv_price_per_month, "field 'mTvPricePerMonth'", TextView.class);
        target.mTvBilled = Utils.findRequiredViewAsType(source, R.id.tv_billed, "field 'mTvBilled'", TextView.class);
        target.mTvSavingPercent = Utils.findRequiredViewAsType(source, R.id.tv_saving_percent, "field 'mTvSavingPercent'", TextView.class);
    }

    @Override
    public void unbind() {
        PremiumFragment target = this.target;
        // A second call ends here, because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvBack = null;
        target.mCardAds = null;
        target.mTgSubscriptions = null;
        target.mBtnBuyPremium = null;
        target.mTvPlacesTitleDesc = null;
        target.mTvStopsTitleDesc = null;
        target.mTvPricePerMonth = null;
        target.mTvBilled = null;
        target.mTvSavingPercent = null;
    }
}
