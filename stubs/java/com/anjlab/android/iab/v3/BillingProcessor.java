// Stand-in for com.anjlab.android.iab.v3.BillingProcessor (anjlab Android In-App Billing v3
// library). It binds no billing service and answers unpaid: initialisation reports no purchases,
// and subscribe reports that billing is unavailable. Only an explicit put(...) on one of its
// caches records a purchase.
package com.anjlab.android.iab.v3;

import android.app.Activity;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IInterface;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;

public class BillingProcessor {

    /**
     * Callbacks of the billing processor.
     */
    public interface IBillingHandler {
        void onProductPurchased(String productId, TransactionDetails details);

        void onPurchaseHistoryRestored();

        void onBillingError(int errorCode, Throwable error);

        void onBillingInitialized();
    }

    /** The library's response code for a billing service that is not available. */
    private static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

    public final Context context;
    public final String signatureBase64;
    public final IBillingHandler eventHandler;
    public final BillingCache cachedProducts = new BillingCache();
    public final BillingCache cachedSubscriptions = new BillingCache();

    /** Never bound here: there is no billing service. */
    public ServiceConnection serviceConnection;
    public IInterface billingService;

    private boolean initialized;

    /**
     * The merchant id is not used by the stand-in. Initialisation is reported on the main thread
     * after the constructor returns, with empty caches.
     */
    public BillingProcessor(Context context, String licenseKey, String merchantId, IBillingHandler handler) {
        this.context = context.getApplicationContext();
        this.signatureBase64 = licenseKey;
        this.eventHandler = handler;
        new Handler(Looper.getMainLooper()).post(() -> {
            initialized = true;
            if (eventHandler != null) {
                eventHandler.onBillingInitialized();
            }
        });
    }

    /**
     * True only after the posted callback has run on the main looper, whereas the library's
     * isInitialized reports whether its billing service is bound.
     */
    public boolean isInitialized() {
        return initialized;
    }

    /**
     * There is no store to load owned purchases from: returns false and leaves the caches as
     * they are.
     */
    public boolean loadOwnedPurchasesFromGoogle() {
        return false;
    }

    /**
     * The cached purchase of productId, or null when the cache holds none.
     */
    public TransactionDetails getPurchaseTransactionDetails(String productId, BillingCache cache) {
        PurchaseInfo details = cache.data.get(productId);
        if (details != null && !TextUtils.isEmpty(details.responseData)) {
            return new TransactionDetails(details);
        }
        return null;
    }

    /**
     * Billing is unavailable: reports the error to the handler and returns false.
     */
    public boolean subscribe(Activity activity, String productId) {
        reportBillingError(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, null);
        return false;
    }

    public void reportBillingError(int errorCode, Throwable error) {
        if (eventHandler != null) {
            eventHandler.onBillingError(errorCode, error);
        }
    }

    public String getPreferencesBaseKey() {
        return context.getPackageName() + "_preferences";
    }

    public String loadString(String key, String defaultValue) {
        return getPreferences().getString(key, defaultValue);
    }

    /**
     * Stores the type and id of the purchase in progress (null clears it).
     */
    public void savePurchasePayload(String value) {
        getPreferences().edit().putString(getPreferencesBaseKey() + ".purchase.last.v2_6", value).apply();
    }

    private SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
