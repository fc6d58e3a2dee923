// Stand-in for com.anjlab.android.iab.v3.PurchaseState (anjlab Android In-App Billing v3
// library): the purchaseState values 0 to 3 of a purchase's JSON, in order.
package com.anjlab.android.iab.v3;

public enum PurchaseState {
    PurchasedSuccessfully,
    Canceled,
    Refunded,
    SubscriptionExpired
}
