// Stand-in for com.anjlab.android.iab.v3.PurchaseData (anjlab Android In-App Billing v3 library):
// the fields of a purchase's JSON.
package com.anjlab.android.iab.v3;

import java.util.Date;

/**
 * Holds three fields only; the library's PurchaseData also carries the order id, product id and
 * purchase token.
 */
public class PurchaseData {
    public Date purchaseTime;
    public PurchaseState purchaseState;
    public boolean autoRenewing;
}
