package app.trip.viewmodel;

import i.p.b0;
import i.p.s_2;

import java.util.Calendar;
import java.util.Date;

import k.b.a.a.a.b;
import k.b.a.a.a.e;
import k.b.a.a.a.g;
import k.b.a.a.a.j_2;
import k.b.a.a.a.n_2;

public class PremiumViewModel extends b0 {

  public s_2<Boolean> loading = new s_2<>(false);
  public s_2<Boolean> subscribed = new s_2<>(false);
  public s_2<Boolean> noAdsPurchased = new s_2<>(false);
  public s_2<Boolean> adsEnabled = new s_2<>(true);

  public PremiumViewModel() {
  }

  public void setSubscribed(boolean value) {
    subscribed.b(value);
  }

  public void setNoAdsPurchased(boolean value) {
    noAdsPurchased.b(value);
  }

  public void setAdsEnabled(boolean value) {
    adsEnabled.b(value);
  }

  @Override public void onCleared() {
    y.a.b.d.a("on cleared called", new Object[0]);
  }

  /**
   * All three flags must agree: subscribed, no-ads purchased and ads disabled.
   */
  public boolean isPremium() {
    return subscribed.a() && noAdsPurchased.a() && !adsEnabled.a();
  }

  public void refreshPurchases(e cclHelper) {
    cclHelper.d();

    n_2 subscription1Month = cclHelper.a("com.example.travelcostcalculator.premium.1.month",
        cclHelper.f);
    n_2 subscriptionSixMonths = cclHelper.a("com.example.travelcostcalculator.premium.six.months",
        cclHelper.f);
    n_2 subscription1Year = cclHelper.a("com.example.travelcostcalculator.premium.1.year",
        cclHelper.f);
    // Any one of the three subscriptions counts when it is PurchasedSuccessfully and its l flag is
    // set. This takes precedence over the no-ads product.
    boolean subscribed = (subscription1Month != null
        && subscription1Month.i.g.i == j_2.PurchasedSuccessfully
        && subscription1Month.i.g.l) ||
        (subscriptionSixMonths != null
            && subscriptionSixMonths.i.g.i == j_2.PurchasedSuccessfully
            && subscriptionSixMonths.i.g.l) ||
        (subscription1Year != null && subscription1Year.i.g.i == j_2.PurchasedSuccessfully
            && subscription1Year.i.g.l);

    if (subscribed) {
      setAdsEnabled(false);
      setNoAdsPurchased(true);
      setSubscribed(true);
    } else {
      b cache = cclHelper.e;
      cache.g();
      if (cache.b.containsKey("com.example.travelcostcalculator.no_ads")) {
        n_2 item = cclHelper.a("com.example.travelcostcalculator.no_ads",
            cclHelper.e);
        // If the key is cached but the lookup returns null, all three flags keep their previous
        // values.
        if (item != null) {
          Date expiration = item.i.g.h;
          Calendar c = Calendar.getInstance();
          c.set(Calendar.YEAR, 2019);
          c.set(Calendar.MONTH, Calendar.JULY);
          c.set(Calendar.DAY_OF_MONTH, 1);
          // Either way ads are turned off; only a later date also grants subscribed and no-ads
          // status.
          if (expiration.after(c.getTime())) {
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
        // With no subscription and no no-ads product, everything falls back to the defaults.
        setAdsEnabled(true);
        setSubscribed(false);
        setNoAdsPurchased(false);
      }
    }
  }

}
