/*
 * Creates the app's notification channel on each construction and prepares a builder bound to that
 * channel, which callers fill in and post through manager. createPendingIntent supplies a tap
 * action that opens a link. The builder is shared, so whatever one caller sets on it stays in
 * place for the next notification.
 */
package app.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import eu.torriro.travelcostcalculator.R;

/**
 * Holds a notification builder on the app's channel and the manager that posts it.
 */
public class NotificationHelper {

    public static final String CHANNEL_ID = "travel_cost_news";

    public final Context context;
    public final NotificationManager manager;
    public final NotificationCompat.Builder builder;

    public NotificationHelper(Context context) {
        this.context = context;
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist from API 26 on; creating one that exists already changes nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
            manager.createNotificationChannel(channel);
        }
        // Auto-cancel removes the notification when the user taps it.
        builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setAutoCancel(true);
    }

    /**
     * An intent that opens the link, or null when the link is empty and there is nothing to open.
     */
    public PendingIntent createPendingIntent(String link) {
        if (TextUtils.isEmpty(link)) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // NEW_TASK is needed because the context may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 is shared by every call, but the link is the intent's data, so different
        // links give separate PendingIntents while the same link reuses one. FLAG_IMMUTABLE is
        // required from API 31.
        return PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
