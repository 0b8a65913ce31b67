/*
 * Turns each incoming FCM message into a notification that opens the app when tapped.
 * onMessageReceived takes the text from the notification payload, or failing that from the data
 * payload's "body" entry, and hands it to sendNotification. That method picks the target screen
 * from the stored user id and creates the "4655" channel on API 26+. It then builds and posts the
 * notification under a fixed id for its API branch, so a new message replaces one still on screen
 * instead of stacking.
 */
package com.garrilor.FCM;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.garrilor.R;
import com.garrilor.activity.HomeScreenActivity;
import com.garrilor.activity.SplashActivity;
import com.garrilor.utils.Constants;
import com.garrilor.utils.Utils;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    Context context = this;
    private static final String TAG = "MyFirebaseMsgService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.e(TAG, "From: " + remoteMessage.getFrom());
        if (remoteMessage == null) {
            return;
        }
        if (remoteMessage.getNotification() != null) {
            Log.e(TAG, "Notification Body: " + remoteMessage.getNotification().getBody());
            // A message with both a notification and data is posted once, with the notification's
            // body.
            sendNotification(remoteMessage.getNotification().getBody(), "100");
        } else if (remoteMessage.getData().size() > 0) {
            Log.e(TAG, "LikeList Payload: " + remoteMessage.getData().toString());
            // A data-only message without a "body" key passes null here, giving a notification
            // with no text.
            sendNotification(remoteMessage.getData().get("body"), "100");
        }
    }

    /**
     * body becomes both the collapsed and the expanded text; the pending intent and the channel
     * are set up again on every call.
     */
    private void sendNotification(String body, String id) {
        Intent intent;
        // Logged-in users go straight to the home screen, others to the splash screen
        if (Utils.getPrefs(this, Constants.PREF_USERID) != null
                && !Utils.getPrefs(this, Constants.PREF_USERID).equals("")) {
            intent = new Intent(this, HomeScreenActivity.class);
            intent.putExtra("fromnotification", true);
            // The tap starts a fresh task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else {
            intent = new Intent(this, SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_ONE_SHOT, so this pending intent can be used only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // IMPORTANCE_DEFAULT is the lowest importance that plays sound. From API 26 on, the
            // channel's settings decide sound, lights and vibration. Creating an existing id again
            // leaves its settings unchanged, so changing these values needs a new channel id.
            NotificationChannel channel = new NotificationChannel("4655", "ACE", NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.enableVibration(true);
            channel.setVibrationPattern(new long[]{100L, 200L, 300L, 400L, 500L, 400L, 300L, 200L, 400L});
            notificationManager.createNotificationChannel(channel);
        }
        // The channel id matches the one created above; below API 26 the builder ignores it.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "4655");
        // Below API 21 the notification gets the "ACE" title and is built with getNotification.
        // From 21 on it gets an accent color and no explicit title.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // The same drawable serves as both the small and the large icon.
            Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_notification);
            builder.setSmallIcon(R.drawable.ic_notification).setContentTitle("ACE").setContentText(body).setTicker("")
                    .setLargeIcon(largeIcon).setSound(soundUri).setAutoCancel(true).setLights(Color.RED, 500, 500)
                    .setContentIntent(pendingIntent).setContentIntent(pendingIntent);
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(body));
            // The launcher icon's resource id serves only as a constant notification id, so each
            // new message replaces the previous one.
            notificationManager.notify(R.mipmap.ic_launcher, builder.getNotification());
        } else {
            Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_notification);
            // The hex string is parsed into an ARGB int that tints the small icon.
            builder.setSmallIcon(R.drawable.ic_notification).setContentText(body).setTicker("").setLargeIcon(largeIcon)
                    .setColor(Color.parseColor("#0097CC")).setSound(soundUri).setAutoCancel(true)
                    .setLights(Color.RED, 500, 500).setContentIntent(pendingIntent);
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(body));
            builder.getNotification();
            // Fixed id 1, so a notification still on screen is updated in place by the next
            // message.
            notificationManager.notify(1, builder.build());
        }
    }
}
