/*
 * Checks the premium flow two ways. Through the screens, the add-stops upsell leads to
 * PremiumFragment, and both a buy there and a purchase result handed to the activity end in the
 * unexpected-error toast, with the activity's model still unpaid. Directly, refresh builds a
 * PremiumViewModel in a chosen starting state, fills a BillingProcessor's caches with at most one
 * purchase, runs refreshPurchases and returns the three flags as one string, so each rule is a
 * single assertion. The screen test must run AppRun.start before it looks up any fragment.
 */
package eu.torriro.travelcostcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import com.anjlab.android.iab.v3.BillingProcessor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.trip.viewmodel.PremiumViewModel;
import eu.torriro.travelcostcalculator.models.TravelPlace;
import eu.torriro.travelcostcalculator.ui.activities.MainActivity;
import eu.torriro.travelcostcalculator.ui.fragments.PremiumFragment;

/** The premium screen and billing, which answers unpaid; refreshPurchases' rules. */
@RunWith(RobolectricTestRunner.class)
public class PremiumTest {

    /**
     * refresh puts NO_ADS into the products cache and this id, like any other, into the
     * subscriptions cache.
     */
    private static final String MONTH = "com.example.travelcostcalculator.premium.1.month";
    private static final String NO_ADS = "com.example.travelcostcalculator.no_ads";
    /**
     * Both times are purchaseTime values in milliseconds since the epoch; the tests only depend on
     * which side of the cut-off each falls.
     */
    private static final long BEFORE_CUT_OFF = 1559347200000L; // 2019-06-01, the cut-off is 2019-07-01
    private static final long AFTER_CUT_OFF = 1564617600000L; // 2019-08-01

    /**
     * Builds the purchase JSON by concatenation, so productId must contain no quote;
     * purchase(MONTH, 0, true, AFTER_CUT_OFF) gives
     * {"productId":"com.example...1.month","purchaseState":0,"autoRenewing":true,"purchaseTime":1564617600000}.
     */
    private static String purchase(String productId, int state, boolean autoRenewing, long time) {
        return "{\"productId\":\"" + productId + "\",\"purchaseState\":" + state
                + ",\"autoRenewing\":" + autoRenewing + ",\"purchaseTime\":" + time + "}";
    }

    @Test
    public void buyingFromPremiumScreenShowsBillingErrorAndPurchaseResultIsRefused() {
        MainActivity activity = AppRun.start();
        FragmentManager screens = activity.getSupportFragmentManager();
        // The icon is looked up inside the fragment held by directions_container before any place
        // is set, while it is still hidden.
        View addStops = screens.findFragmentById(R.id.directions_container).getView().findViewById(R.id.iv_add_stops);
        // the add-stops icon's upsell, once a place is set (as FindPlaceFragment.savePlace does)
        AppRun.tripScreen(activity).getTripViewModel().setOrigin(new TravelPlace("Athens"));
        // The icon shows only once the origin change has reached the directions screen, so an
        // earlier click would hit a hidden view.
        AppRun.waitFor(addStops::isShown);
        addStops.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The upsell's positive button commits a fragment transaction that finishes later, so the
        // premium screen must be awaited before it is cast.
        AppRun.waitFor(() -> screens.findFragmentById(R.id.fragment_container) instanceof PremiumFragment);
        PremiumFragment premium = (PremiumFragment) screens.findFragmentById(R.id.fragment_container);

        // Choosing the one-year toggle rewrites the billing label, checked next, before the buy
        // button is pressed.
        premium.mTgSubscriptions.findViewById(R.id.tb_one_year).performClick();
        assertEquals("Billed every year", premium.mTvBilled.getText().toString());
        premium.mBtnBuyPremium.performClick();
        // The buy press ends in the generic error toast, so no purchase flow is started.
        assertEquals(activity.getString(R.string.unexpected_error), ShadowToast.getTextOfLatestToast());

        // a purchase result is checked against the signature, which the stand-in refuses (102)
        ShadowToast.reset();
        // The result carries RESPONSE_CODE 0 and a renewing month purchase that would count as
        // premium if accepted. Because the toasts were reset just before, the toast checked next
        // can only come from this call.
        activity.onActivityResult(32459, Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", purchase(MONTH, 0, true, AFTER_CUT_OFF))
                .putExtra("INAPP_DATA_SIGNATURE", "sig"));
        assertEquals(activity.getString(R.string.unexpected_error), ShadowToast.getTextOfLatestToast());
        // Neither flag moved, so the refused purchase left the user unpaid and still seeing ads.
        assertFalse(activity.viewModel.subscribed.getValue());
        assertTrue(activity.viewModel.adsEnabled.getValue());
    }

    /** "subscribed noAdsPurchased adsEnabled" after a refresh from premium (or not) with one purchase or none. */
    private static String refresh(boolean premiumBefore, String productId, int state, boolean renewing, long time) {
        // The model starts in the state premiumBefore describes, so each case shows whether the
        // refresh moves the flags away from it.
        PremiumViewModel model = new PremiumViewModel();
        model.setSubscribed(premiumBefore);
        model.setNoAdsPurchased(premiumBefore);
        model.setAdsEnabled(!premiumBefore);
        // The processor gets a dummy key and no listeners; its caches are filled directly below
        // rather than loaded from the store.
        BillingProcessor billing = new BillingProcessor(RuntimeEnvironment.getApplication(), "key", null, null);
        // With a null productId both caches stay empty, which is the nothing-bought case.
        if (productId != null) (productId.equals(NO_ADS) ? billing.cachedProducts : billing.cachedSubscriptions)
                .put(productId, purchase(productId, state, renewing, time), "sig");
        model.refreshPurchases(billing);
        // Joins the three LiveData values with spaces, for example "true true false" for
        // subscribed, no-ads bought and ads off.
        return model.subscribed.getValue() + " " + model.noAdsPurchased.getValue() + " " + model.adsEnabled.getValue();
    }

    @Test
    public void subscriptionCountsOnlyWhilePurchasedAndRenewing() {
        // Purchased (state 0) and renewing makes an unpaid user fully premium.
        assertEquals("true true false", refresh(false, MONTH, 0, true, AFTER_CUT_OFF));
        // The same purchase without auto-renew clears both flags and brings ads back, even from
        // premium.
        assertEquals("false false true", refresh(true, MONTH, 0, false, AFTER_CUT_OFF));
        // A purchase state other than 0 (here 2) clears premium despite renewing.
        assertEquals("false false true", refresh(true, MONTH, 2, true, AFTER_CUT_OFF));
    }

    @Test
    public void noAdsBeforeCutOffOnlyRemovesAdsAfterItIsPremiumNothingBoughtBringsAdsBack() {
        // A no-ads purchase from before the cut-off turns ads off but sets neither premium flag.
        assertEquals("false false false", refresh(true, NO_ADS, 0, false, BEFORE_CUT_OFF));
        // The same purchase after the cut-off counts as full premium.
        assertEquals("true true false", refresh(false, NO_ADS, 0, false, AFTER_CUT_OFF));
        // With both caches empty, a premium user loses both flags and ads return.
        assertEquals("false false true", refresh(true, null, 0, false, 0));
    }
}
