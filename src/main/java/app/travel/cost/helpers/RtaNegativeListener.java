/*
 * On click, stores the opt-out flag with the context kept from construction. The pressed button is
 * not checked.
 */
package app.travel.cost.helpers;

import android.content.Context;
import android.content.DialogInterface;

/**
 * "No": opts out, so the dialog never shows again.
 */
public class RtaNegativeListener implements DialogInterface.OnClickListener {

    public final Context context;

    public RtaNegativeListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        RateAppHelper.storeOptOut(context);
    }
}
