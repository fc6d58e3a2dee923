// Stand-in for com.anjlab.android.iab.v3.BillingCache (anjlab Android In-App Billing v3 library):
// the purchases recorded with put(...), kept in memory by product id.
package com.anjlab.android.iab.v3;

import java.util.HashMap;
import java.util.Map;

public class BillingCache {

    public final Map<String, PurchaseInfo> data = new HashMap<>();

    /**
     * Records a purchase: purchaseData is the purchase's JSON, signature its signature.
     */
    public void put(String productId, String purchaseData, String signature) {
        data.put(productId, new PurchaseInfo(purchaseData, signature));
    }

    /**
     * The stand-in keeps its entries in memory only, so there is nothing to reload.
     */
    public void reloadDataFromCache() {
    }
}
