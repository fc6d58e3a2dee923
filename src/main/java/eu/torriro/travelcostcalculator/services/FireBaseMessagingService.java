/*
 * Receives Firebase Cloud Messaging data messages and turns them into local notifications. When
 * the data map is non-empty, has a cmd key and news is enabled in AppPrefs, "greeting" posts a
 * plain notification and "big" posts an expandable big-text one. Both are built on the
 * NotificationHelper builder, with an optional tap intent taken from the link value. Other
 * commands and messages without data post nothing, and token refreshes are only logged.
 */
package eu.torriro.travelcostcalculator.services;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import eu.torriro.travelcostcalculator.R;

import app.settings.AppPrefs;
import app.util.NotificationHelper;

import timber.log.Timber;

public class FireBaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Timber.d("From: %s", remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Timber.d("Message data payload: %s", remoteMessage.getData());

            String cmd = remoteMessage.getData().get("cmd");
            // Absent link, title and body keys fall back to an empty string, or to the app name
            // for the title, so the builder never receives null from these keys.
            String destination = remoteMessage.getData().get("link") != null ? remoteMessage.getData().get("link") : "";
            String title = remoteMessage.getData().get("title") != null ? remoteMessage.getData().get("title") : getResources().getString(R.string.app_name);
            String text = remoteMessage.getData().get("body") != null ? remoteMessage.getData().get("body") : "";

            NotificationHelper notificationHelper = new NotificationHelper(this);

            if(cmd != null && AppPrefs.isNewsEnabled()) {
                switch (cmd) {
                    case "greeting":
                        // The content intent is attached only when a pending intent can be made
                        // from the link. Otherwise no tap intent is set here.
                        if (notificationHelper.createPendingIntent(destination) != null) {
                            notificationHelper.builder.setContentIntent(notificationHelper.createPendingIntent(destination));
                        }

                        notificationHelper.builder.setContentTitle(title);
                        notificationHelper.builder.setContentText(text);
                        // The fixed id 11 means a new greeting replaces the previous one instead
                        // of stacking, and it does not collide with the big-text id 12.
                        notificationHelper.manager.notify(11, notificationHelper.builder.build());
                        break;
                    case "big":
                        // Missing expandedText and bigText keys also default to empty strings.
                        String summaryText = remoteMessage.getData().get("expandedText") != null ? remoteMessage.getData().get("expandedText") : "";
                        String bigText = remoteMessage.getData().get("bigText") != null ? remoteMessage.getData().get("bigText") : "";
                        if (notificationHelper.createPendingIntent(destination) != null) {
                            notificationHelper.builder.setContentIntent(notificationHelper.createPendingIntent(destination));
                        }

                        notificationHelper.builder.setContentTitle(title);
                        notificationHelper.builder.setContentText(text);
                        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                        // expandedText becomes the expanded title (its length limited), and bigText
                        // is the expanded body.
                        bigTextStyle.setBigContentTitle(summaryText);
                        bigTextStyle.bigText(bigText);
                        notificationHelper.builder.setStyle(bigTextStyle);
                        notificationHelper.manager.notify(12, notificationHelper.builder.build());
                        break;
                }
            }

        }
    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        Timber.d("Refreshed token: %s", s);
    }
}
