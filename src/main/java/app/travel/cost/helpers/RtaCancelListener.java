/*
 * Delegates to RateAppHelper.storeAskLaterDate with the context given at construction, which the
 * listener holds strongly for its whole life.
 */
package app.travel.cost.helpers;

import android.content.Context;
import android.content.DialogInterface;

/**
 * A cancelled dialog counts as "later": stores now as the ask-later date.
 */
public class RtaCancelListener implements DialogInterface.OnCancelListener {

    public final Context context;

    public RtaCancelListener(Context context) {
        this.context = context;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        RateAppHelper.storeAskLaterDate(context);
    }
}
