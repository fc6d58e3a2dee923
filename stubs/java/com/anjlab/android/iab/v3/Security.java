// Stand-in for com.anjlab.android.iab.v3.Security (anjlab Android In-App Billing v3 library). No
// signature is ever accepted: verifyPurchase always refuses.
package com.anjlab.android.iab.v3;

public class Security {

    public static boolean verifyPurchase(String productId, String base64PublicKey, String signedData,
                                         String signature) {
        // Always false here, whereas the library checks the signature against the public key.
        return false;
    }
}
