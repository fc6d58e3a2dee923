package eu.torriro.travelcostcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.trip.viewmodel.TripViewModel;
import eu.torriro.travelcostcalculator.models.TravelPlace;
import eu.torriro.travelcostcalculator.ui.activities.MainActivity;
import eu.torriro.travelcostcalculator.ui.fragments.TravelCostFragment;
import eu.torriro.travelcostcalculator.ui.fragments.TripDetailsFragment;

/** J13: the banner, the interstitial schedule, the toll list's ad rows, and all of them going when ads go off. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /** Sets the places as FindPlaceFragment.savePlace does (origin if given); the toll list of the result. */
    private static RecyclerView.Adapter<?> calculate(MainActivity activity, String origin, String destination) {
        TripViewModel trip = AppRun.tripScreen(activity).getTripViewModel();
        if (origin != null) trip.setOrigin(new TravelPlace(origin));
        trip.setDestination(new TravelPlace(destination));
        AppRun.waitFor(() -> trip.mapData != null && tolls(activity) != null);
        return tolls(activity);
    }

    private static RecyclerView.Adapter<?> tolls(MainActivity activity) {
        Fragment details = activity.getSupportFragmentManager().findFragmentById(R.id.trip_details_container);
        return details instanceof TripDetailsFragment && ((TripDetailsFragment) details).mRecyclerTolls != null
                ? ((TripDetailsFragment) details).mRecyclerTolls.getAdapter() : null;
    }

    @Test
    public void bannerLoadsAndAllAdsGoWithPremium() {
        MainActivity activity = AppRun.start();
        AppRun.waitFor(() -> activity.mAdsContainer.getVisibility() == View.VISIBLE);
        assertTrue(activity.mAdsContainer.getChildAt(0) instanceof AdView);
        TravelCostFragment trip = AppRun.tripScreen(activity);
        AppRun.waitFor(() -> trip.interstitialAd.isLoaded());

        PremiumTest.buyMonth(activity);
        assertEquals(View.GONE, activity.mAdsContainer.getVisibility());
        assertNull(activity.adView);
        assertNull(trip.interstitialAd);
        // Athens - Thessaloniki has 7 tolls: no ad row among them now
        RecyclerView.Adapter<?> tolls = calculate(activity, "Athens", "Thessaloniki");
        assertEquals(7, tolls.getItemCount());
        assertEquals(0, tolls.getItemViewType(5));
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
    public void interstitialEverySecondCalculationReloadedOnCloseAndAdRowEveryFifth() {
        MainActivity activity = AppRun.start();
        TravelCostFragment trip = AppRun.tripScreen(activity);
        AppRun.waitFor(() -> trip.interstitialAd.isLoaded());

        calculate(activity, "Athens", "Patras");
        assertEquals(0, trip.interstitialAd.shownCount);
        RecyclerView.Adapter<?> tolls = calculate(activity, null, "Thessaloniki");
        assertEquals(1, trip.interstitialAd.shownCount);
        AppRun.waitFor(() -> trip.interstitialAd.isLoaded());
        // 7 tolls and an ad row at position 5
        assertEquals(8, tolls.getItemCount());
        assertEquals(1, tolls.getItemViewType(5));
        assertEquals(0, tolls.getItemViewType(6));
        calculate(activity, null, "Patras");
        assertEquals(1, trip.interstitialAd.shownCount);
        calculate(activity, null, "Thessaloniki");
        assertEquals(2, trip.interstitialAd.shownCount);
    }
}
