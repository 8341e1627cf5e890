/*
 * onMessageReceived reads title, text, summary_id, module_name and click_action from the data map
 * and hands them to showNotification. showNotification packs the record fields into an intent for
 * the click_action and wraps that intent in a one-shot PendingIntent. It then posts the
 * notification through a high-importance channel on Android O and later, and through
 * NotificationCompat with the default sound on older releases. Each message gets an id from the
 * current time, so separate messages stack instead of replacing one another.
 */
package com.cyvalix.mobile;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/**
 * Turns each incoming FCM message's data payload into a system notification that, when tapped,
 * opens the activity whose intent filter matches the payload's click_action. It is the one
 * messaging service the manifest declares, so it also keeps new tokens (MyFirebaseInstanceIDService).
 */
public class MyFirebaseMessagingService extends MyFirebaseInstanceIDService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Lets the parent service handle the message before the notification is built.
        super.onMessageReceived(remoteMessage);

        Log.e("MyFirebaseMsgService", String.valueOf(remoteMessage.getData()));

        // getData returns only the data payload. A missing key gives null, which flows through as
        // a null title, text or extra.
        Map<String, String> dataOfNotification = remoteMessage.getData();
        String summaryId = dataOfNotification.get("summary_id");
        String moduleName = dataOfNotification.get("module_name");
        String title = dataOfNotification.get("title");
        String text = dataOfNotification.get("text");

        Log.e("MyFirebaseMsgService", String.valueOf(summaryId));
        Log.e("MyFirebaseMsgService", String.valueOf(moduleName));

        showNotification(text, title, summaryId, moduleName,dataOfNotification.get("click_action"));
    }

    private void showNotification(String text, String title, String summaryId, String moduleName,String clickAction) {

        Intent intent = new Intent(clickAction);
        Log.e("click_action",String.valueOf(clickAction));
        Log.e("summary_id",String.valueOf(summaryId));
        Log.e("module name",String.valueOf(moduleName));
        // WorkrequestSummary treats a launch whose module_name extra is present as one coming from
        // a notification, and parses summary_id as a long.
        intent.putExtra("summary_id", summaryId);
        intent.putExtra("module_name", moduleName);
        intent.putExtra("title",title);
        // FLAG_ONE_SHOT lets this pending intent be sent only once; the extras above travel with
        // it. The record's id is the request code, so a message for another record with the same
        // click_action keeps its own extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), String.valueOf(summaryId).hashCode(), intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        // Used only by the pre-O builder. On O and later the sound comes from the channel.
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        final NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id must match between the channel and the builder. Creating a channel
            // whose id already exists leaves the existing channel in place.
            String CHANNEL_ID = "cyvalix";
            String CHANNEL_NAME = "Product";
            int importance = NotificationManager.IMPORTANCE_HIGH;

            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance);
            notificationChannel.setDescription("Notifications regarding our products");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);

            Notification notification = new Notification.Builder(this,CHANNEL_ID)
                    .setContentTitle(title)
                    .setContentText(text)
                    .setChannelId(CHANNEL_ID)
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(R.mipmap.android_notification_icon1)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(),R.mipmap.ic_app_icon_circle))
                    .setColor(ContextCompat.getColor(this, R.color.notification_background_color))
                    .setAutoCancel(true)
                    .build();
            // The channel is created before notify, so the notification has a channel to post to.
            notificationManager.createNotificationChannel(notificationChannel);
            // Casting the millisecond clock to int keeps its low 32 bits. Two messages in the same
            // millisecond share an id, and the second replaces the first.
            notificationManager.notify((int) System.currentTimeMillis(), notification);

        } else {
            // This is the path before O, where no channel exists. Sound and the auto-cancel on tap
            // are set on the builder itself.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.mipmap.android_notification_icon1)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(),R.mipmap.ic_app_icon_circle))
                    .setColor(ContextCompat.getColor(this, R.color.notification_background_color))
                    .setContentTitle(title)
                    .setContentText(text)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent);

            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.notify((int) System.currentTimeMillis(), notificationBuilder.build());
        }

    }
}
