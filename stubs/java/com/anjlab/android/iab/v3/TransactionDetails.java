// Stand-in for com.anjlab.android.iab.v3.TransactionDetails (anjlab Android In-App Billing v3
// library): wraps one purchase.
package com.anjlab.android.iab.v3;

public class TransactionDetails {

    public final PurchaseInfo purchaseInfo;

    /**
     * Keeps the purchase only, without the parsed fields the library's TransactionDetails exposes.
     */
    public TransactionDetails(PurchaseInfo info) {
        this.purchaseInfo = info;
    }
}
