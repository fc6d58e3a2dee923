/*
 * On click, stores the current time as the ask-later date. The which argument is ignored, so any
 * button this listener is attached to behaves the same way.
 */
package app.travel.cost.helpers;

import android.content.Context;
import android.content.DialogInterface;

/**
 * "Later": stores now as the ask-later date.
 */
public class RtaNeutralListener implements DialogInterface.OnClickListener {

    public final Context context;

    public RtaNeutralListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        RateAppHelper.storeAskLaterDate(context);
    }
}
