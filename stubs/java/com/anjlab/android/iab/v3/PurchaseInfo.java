// Stand-in for com.anjlab.android.iab.v3.PurchaseInfo (anjlab Android In-App Billing v3 library):
// a purchase's JSON, parsed into PurchaseData.
package com.anjlab.android.iab.v3;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseInfo {

    public final String responseData;
    /** Null when responseData is not a JSON object. */
    public final PurchaseData purchaseData;

    public PurchaseInfo(String responseData, String signature) {
        this.responseData = responseData;
        this.purchaseData = parseResponseData(responseData);
    }

    private static PurchaseData parseResponseData(String responseData) {
        if (responseData == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(responseData);
            PurchaseData data = new PurchaseData();
            data.purchaseTime = new Date(json.optLong("purchaseTime", 0));
            // A missing or unknown state is not a successful purchase.
            int state = json.optInt("purchaseState", 1);
            PurchaseState[] states = PurchaseState.values();
            data.purchaseState = state >= 0 && state < states.length ? states[state] : PurchaseState.Canceled;
            data.autoRenewing = json.optBoolean("autoRenewing");
            return data;
        } catch (JSONException e) {
            return null;
        }
    }
}
