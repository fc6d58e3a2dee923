/*
 * On click, opens a market: view intent for the app's own package. If no activity handles it, it
 * falls back to the Play Store web page, and then it records the opt-out. FLAG_ACTIVITY_NEW_TASK
 * lets a context that is not an activity start the activity.
 */
package app.travel.cost.helpers;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * "Rate": opens the app's store page (the web page when no store app is there) and opts out.
 */
public class RtaPositiveListener implements DialogInterface.OnClickListener {

    public final Context context;

    public RtaPositiveListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String packageName = context.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            Intent webIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Not guarded: if this intent also finds no handler, the exception propagates and the
            // opt-out is not stored.
            context.startActivity(webIntent);
        }
        RateAppHelper.storeOptOut(context);
    }
}
