/*
 * ButterKnife binds the views in onCreateView, and the unbinder releases them in onDestroyView.
 * The index in selected links the toggle buttons, the product ids and the two price string arrays,
 * so all four must stay in the same order. The buy button subscribes to the product at that index,
 * and the back button pops the host's back stack.
 */
package eu.torriro.travelcostcalculator.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.ToggleGroup;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.button.MaterialButton;

import eu.torriro.travelcostcalculator.R;
import eu.torriro.travelcostcalculator.libs.RippleImageView;

import app.ui.base.BaseFragment;

/**
 * The premium offer: what premium gives, a choice of subscriptions and a button that buys the
 * chosen one through the billing processor.
 */
public class PremiumFragment extends BaseFragment {

    /**
     * The subscriptions, in the order of their buttons in tg_subscriptions.
     */
    public static final String[] PRODUCT_IDS = {
            "com.example.travelcostcalculator.premium.1.month",
            "com.example.travelcostcalculator.premium.six.months",
            "com.example.travelcostcalculator.premium.1.year"};
    /**
     * Index i here is the button for PRODUCT_IDS[i] and for entry i of premium_price_per_month and
     * premium_billed.
     */
    public static final int[] BUTTON_IDS = {R.id.tb_one_month, R.id.tb_six_months, R.id.tb_one_year};

    @BindView(R.id.iv_back) public RippleImageView mIvBack;
    @BindView(R.id.cardAds) public CardView mCardAds;
    @BindView(R.id.cardAutocomplete) public CardView mCardAutocomplete;
    @BindView(R.id.cardStops) public CardView mCardStops;
    @BindView(R.id.tg_subscriptions) public ToggleGroup mTgSubscriptions;
    @BindView(R.id.btn_buy_premium) public MaterialButton mBtnBuyPremium;
    @BindView(R.id.tvAdsTitleDesc) public TextView mTvAdsTitleDesc;
    @BindView(R.id.tvPlacesTitleDesc) public TextView mTvPlacesTitleDesc;
    @BindView(R.id.tvStopsTitleDesc) public TextView mTvStopsTitleDesc;
    @BindView(R.id.tv_price_per_month) public TextView mTvPricePerMonth;
    @BindView(R.id.tv_billed) public TextView mTvBilled;
    @BindView(R.id.tv_saving_percent) public TextView mTvSavingPercent;

    public Unbinder unbinder;
    /**
     * Index of the chosen subscription in PRODUCT_IDS.
     */
    public int selected;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_premium, container, false);
        unbinder = ButterKnife.bind(this, view);

        mIvBack.setOnClickListener(v -> host.getSupportFragmentManager().popBackStack());
        // The button is checked before the listener is set, so the texts for the starting choice
        // come from the explicit call below.
        mTgSubscriptions.check(BUTTON_IDS[selected]);
        showSubscription(selected);
        mTgSubscriptions.setOnCheckedChangeListener((group, checkedId) -> {
            for (int i = 0; i < BUTTON_IDS.length; i++) {
                // A scan of BUTTON_IDS maps the checked id back to its index; an id not in the
                // array leaves the choice as it was.
                if (BUTTON_IDS[i] == checkedId[0]) showSubscription(i);
            }
        });
        // The billing processor reports the outcome to MainActivity.
        mBtnBuyPremium.setOnClickListener(v -> getBillingProcessor().subscribe(host, PRODUCT_IDS[selected]));
        return view;
    }

    /**
     * Chooses the subscription at the index and shows its texts.
     */
    public void showSubscription(int index) {
        selected = index;
        // The index must be valid in both string arrays, which are read again on each call.
        mTvPricePerMonth.setText(getResources().getStringArray(R.array.premium_price_per_month)[index]);
        mTvBilled.setText(getResources().getStringArray(R.array.premium_billed)[index]);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding after super releases the bound views.
        unbinder.unbind();
    }
}
