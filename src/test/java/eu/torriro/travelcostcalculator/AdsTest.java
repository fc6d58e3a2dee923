/*
 * Drives MainActivity through AppRun to check that ads appear on a free run and that all of them
 * disappear once ads are turned off, either by a recorded premium purchase or by a billing result.
 * It also checks that the trip screen shows its interstitial on every second calculation. Each
 * test starts a fresh activity with AppRun.start and polls with AppRun.waitFor, because ads,
 * purchases and routes all arrive asynchronously.
 */
package eu.torriro.travelcostcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.lifecycle.LifecycleRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import eu.torriro.travelcostcalculator.ui.activities.MainActivity;
import eu.torriro.travelcostcalculator.ui.fragments.TravelCostFragment;

/** The interstitial schedule, and the banner, the interstitial and the toll list's ad rows going when ads go off. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Test
    public void allAdsGoWithPremium() {
        MainActivity activity = AppRun.start();
        // Waiting for the banner and the loaded interstitial first means the later GONE and null
        // checks prove the ads were removed, not that they had never arrived.
        AppRun.waitFor(() -> activity.mAdsContainer.getVisibility() == View.VISIBLE);
        TravelCostFragment trip = AppRun.tripScreen(activity);
        AppRun.waitFor(() -> trip.interstitialAd.isLoaded());

        AppRun.buyPremium(activity);
        assertEquals(View.GONE, activity.mAdsContainer.getVisibility());
        assertNull(activity.adView);
        assertNull(trip.interstitialAd);
        // the purchase's own callback puts a new trip screen in place: the old one leaves no
        // observer on the activity and no view behind
        LifecycleRegistry host = (LifecycleRegistry) activity.getLifecycle();
        // Counted before the second purchase callback; if the replaced trip screen left a
        // lifecycle observer registered, the count afterwards would be higher.
        int observers = host.getObserverCount();
        activity.onProductPurchased("com.example.travelcostcalculator.premium.1.month", null);
        // The callback swaps fragments asynchronously, so the wait needs both a different fragment
        // and its map ready before the new screen is checked.
        AppRun.waitFor(() -> AppRun.tripScreen(activity) != trip && AppRun.tripScreen(activity).map != null);
        assertEquals(observers, host.getObserverCount());
        assertNull(trip.mBottomSheet);
        assertNull(AppRun.tripScreen(activity).interstitialAd);
        // Athens - Thessaloniki has 7 tolls: no ad row among them now
        AppRun.calculate(activity, "Athens", "Thessaloniki");
        assertEquals(7, AppRun.details(activity).mRecyclerTolls.getAdapter().getItemCount());
    }

    @Test
    public void billingErrorSevenTurnsAdsOff() {
        MainActivity activity = AppRun.start();
        AppRun.waitFor(() -> activity.adView != null);
        // a purchase result with "item already owned"
        activity.onActivityResult(32459, Activity.RESULT_CANCELED, new Intent().putExtra("RESPONSE_CODE", 7));
        assertEquals(View.GONE, activity.mAdsContainer.getVisibility());
        assertNull(activity.adView);
        assertNull(AppRun.tripScreen(activity).interstitialAd);
    }

    @Test
    public void interstitialEverySecondCalculationReloadedOnClose() {
        MainActivity activity = AppRun.start();
        TravelCostFragment trip = AppRun.tripScreen(activity);
        AppRun.waitFor(() -> trip.interstitialAd.isLoaded());

        AppRun.calculate(activity, "Athens", "Patras");
        // The first calculation after loading shows nothing, and the second raises shownCount to
        // 1. The reload after close must finish before the fourth calculation can show the ad
        // again.
        assertEquals(0, trip.interstitialAd.shownCount);
        AppRun.calculate(activity, "Athens", "Thessaloniki");
        assertEquals(1, trip.interstitialAd.shownCount);
        AppRun.waitFor(() -> trip.interstitialAd.isLoaded());
        AppRun.calculate(activity, "Athens", "Patras");
        assertEquals(1, trip.interstitialAd.shownCount);
        AppRun.calculate(activity, "Athens", "Thessaloniki");
        assertEquals(2, trip.interstitialAd.shownCount);
    }
}
