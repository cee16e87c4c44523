/*
 * Turns each incoming push data payload into a notification. onMessageReceived reads title and
 * message from the data map and hands them to showNotification. That method builds an intent for
 * DealerListActivity carrying them and wraps it in a one-shot PendingIntent. It sets up the
 * notification channel and group on API 26 and later, then posts an auto-cancelling notification
 * with the default sound under a random id.
 */
package in.dravitec.hrmssundirect.utils;

import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import in.dravitec.hrmssundirect.R;
import in.dravitec.hrmssundirect.activity.DealerListActivity;

import java.util.Map;
import java.util.Random;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Only the data map is read; a missing "title" or "message" key passes null.
        if (remoteMessage.getData() != null) {
            Map<String, String> data = remoteMessage.getData();
            showNotification(data.get("title"), data.get("message"));
        }
    }

    private void showNotification(String title, String message) {
        // Cast to int below, which keeps only the low 32 bits of this millisecond count, so the
        // request code can be negative.
        long when = System.currentTimeMillis();
        Intent mIntent = new Intent(this, DealerListActivity.class);
        mIntent.putExtra("title", title);
        mIntent.putExtra("message", message);
        // Marker extras for the opened screen, sent alongside title and message.
        mIntent.putExtra("KEY_TRAI_ALERT", "YES");
        mIntent.putExtra("fromnotification", true);
        // NEW_TASK with CLEAR_TASK clears any existing task for the activity before it starts.
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(MyFirebaseMessagingService.this);
        stackBuilder.addNextIntentWithParentStack(mIntent);
        stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        // Each notification's own request code (its time) with FLAG_ONE_SHOT, so each intent can be sent once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, (int) when, mIntent, PendingIntent.FLAG_ONE_SHOT);
        // One channel id serves both the channel created below and the builder.
        String channelId = this.getString(R.string.default_notification_channel_id);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels and groups exist from API 26 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Any exception while creating the channel or group is swallowed, and posting still
            // goes ahead.
            try {
                // The channel is named after the app, whatever the message's title.
                NotificationChannel notificationChannel = new NotificationChannel(channelId, getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
                if (notificationManager != null)
                    notificationManager.createNotificationChannel(notificationChannel);
                NotificationChannelGroup notificationGroup = new NotificationChannelGroup("my_group_01",
                        "in.dravitec.hrmssundirect.utils.MyFirebaseMessagingService");
                notificationManager.createNotificationChannelGroup(notificationGroup);

            } catch (Exception e) {
            }
        }

        NotificationCompat.Builder nBuilder;
        // The two builders differ only in the PRIORITY_HIGH call; from API 26 the channel's
        // importance governs instead of priority.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Each notification is marked as its own group summary under the shared group key, and
            // BigTextStyle shows the full message when it is expanded.
            nBuilder = new NotificationCompat.Builder(this, channelId)
                    .setSmallIcon(R.drawable.sun_logo)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setSound(defaultSoundUri)
                    .setColor(ContextCompat.getColor(this, R.color.colorPrimary))
                    .setGroup("in.dravitec.hrmssundirect.utils.MyFirebaseMessagingService")
                    .setGroupSummary(true)
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText(message)).setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                    .setContentIntent(pendingIntent);
        } else {
            nBuilder = new NotificationCompat.Builder(this, channelId).setSmallIcon(R.drawable.sun_logo)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setColor(ContextCompat.getColor(this, R.color.colorPrimary))
                    .setSound(defaultSoundUri)
                    .setGroup("in.dravitec.hrmssundirect.utils.MyFirebaseMessagingService")
                    .setGroupSummary(true)
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText(message)).setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                    .setContentIntent(pendingIntent);

        }
        // nextInt(999) gives ids 0 to 998; a repeated id replaces the notification still shown
        // under it.
        notificationManager.notify(new Random().nextInt(999), nBuilder.build());
    }
}
