/*
 * Holds premium and ad state as observable LiveData flags and derives them from in-app billing
 * data. refreshPurchases reloads owned purchases and checks three subscription products. If none
 * of them counts, it falls back to the cached no-ads product and its purchase time. isPremium
 * combines the three flags that refreshPurchases sets.
 */
package app.trip.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.Calendar;
import java.util.Date;

import com.anjlab.android.iab.v3.BillingCache;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.PurchaseState;
import com.anjlab.android.iab.v3.TransactionDetails;

import timber.log.Timber;

public class PremiumViewModel extends ViewModel {

  /**
   * Not written by any method shown here.
   */
  public MutableLiveData<Boolean> loading = new MutableLiveData<>(false);
  public MutableLiveData<Boolean> subscribed = new MutableLiveData<>(false);
  public MutableLiveData<Boolean> noAdsPurchased = new MutableLiveData<>(false);
  /**
   * Starts true, so ads stay enabled until a refresh finds a qualifying purchase.
   */
  public MutableLiveData<Boolean> adsEnabled = new MutableLiveData<>(true);

  public PremiumViewModel() {
  }

  public void setSubscribed(boolean value) {
    subscribed.setValue(value);
  }

  public void setNoAdsPurchased(boolean value) {
    noAdsPurchased.setValue(value);
  }

  public void setAdsEnabled(boolean value) {
    adsEnabled.setValue(value);
  }

  @Override public void onCleared() {
    Timber.d("on cleared called");
  }

  /**
   * Unboxes all three values, which are never null because each LiveData is created with a value
   * and only set through the boolean setters.
   */
  public boolean isPremium() {
    return subscribed.getValue() && noAdsPurchased.getValue() && !adsEnabled.getValue();
  }

  public void refreshPurchases(BillingProcessor billingProcessor) {
    // Reloads the owned purchases before the cached subscription details are read below.
    billingProcessor.loadOwnedPurchasesFromGoogle();

    TransactionDetails subscription1Month = billingProcessor.getPurchaseTransactionDetails("com.example.travelcostcalculator.premium.1.month",
        billingProcessor.cachedSubscriptions);
    TransactionDetails subscriptionSixMonths = billingProcessor.getPurchaseTransactionDetails("com.example.travelcostcalculator.premium.six.months",
        billingProcessor.cachedSubscriptions);
    TransactionDetails subscription1Year = billingProcessor.getPurchaseTransactionDetails("com.example.travelcostcalculator.premium.1.year",
        billingProcessor.cachedSubscriptions);
    // Any one of the three subscriptions counts when it is PurchasedSuccessfully and its autoRenewing flag is
    // set. This takes precedence over the no-ads product.
    boolean subscribed = (subscription1Month != null
        && subscription1Month.purchaseInfo.purchaseData.purchaseState == PurchaseState.PurchasedSuccessfully
        && subscription1Month.purchaseInfo.purchaseData.autoRenewing) ||
        (subscriptionSixMonths != null
            && subscriptionSixMonths.purchaseInfo.purchaseData.purchaseState == PurchaseState.PurchasedSuccessfully
            && subscriptionSixMonths.purchaseInfo.purchaseData.autoRenewing) ||
        (subscription1Year != null && subscription1Year.purchaseInfo.purchaseData.purchaseState == PurchaseState.PurchasedSuccessfully
            && subscription1Year.purchaseInfo.purchaseData.autoRenewing);

    // When a subscription qualifies, all three flags are set to the full premium state and the
    // no-ads product is not consulted.
    if (subscribed) {
      setAdsEnabled(false);
      setNoAdsPurchased(true);
      setSubscribed(true);
    } else {
      // The product cache is reloaded before its keys are checked, so a stale in-memory copy does
      // not decide whether the no-ads product is owned.
      BillingCache cache = billingProcessor.cachedProducts;
      cache.reloadDataFromCache();
      if (cache.data.containsKey("com.example.travelcostcalculator.no_ads")) {
        TransactionDetails item = billingProcessor.getPurchaseTransactionDetails("com.example.travelcostcalculator.no_ads",
            billingProcessor.cachedProducts);
        // If the cache has the key but no transaction details are returned, no flag is changed and
        // the previous values stay.
        if (item != null) {
          Date purchaseTime = item.purchaseInfo.purchaseData.purchaseTime;
          // The cut-off keeps the current time of day and changes only year, month and day.
          Calendar cutOff = Calendar.getInstance();
          cutOff.set(Calendar.YEAR, 2019);
          cutOff.set(Calendar.MONTH, Calendar.JULY);
          cutOff.set(Calendar.DAY_OF_MONTH, 1);
          // A purchase after the cut-off gets the same flags as a subscription; an earlier
          // purchase only turns ads off.
          if (purchaseTime.after(cutOff.getTime())) {
            // Purchased after the cut-off date
            setAdsEnabled(false);
            setNoAdsPurchased(true);
            setSubscribed(true);
          } else {
            // Purchased before the cut-off date
            setAdsEnabled(false);
            setSubscribed(false);
            setNoAdsPurchased(false);
          }
        }
      } else {
        // With neither a qualifying subscription nor the no-ads product, ads are turned back on
        // and both ownership flags are cleared.
        setAdsEnabled(true);
        setSubscribed(false);
        setNoAdsPurchased(false);
      }
    }
  }

}
