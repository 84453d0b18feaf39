/*
 * Builds the recording notification and the low-importance channel it uses. Each
 * createNotification call creates or refreshes that channel, then returns a notification whose tap
 * opens MainActivity as if it were launched from the home screen. The caller is the one that posts
 * it.
 */
package com.garvabex.secretvideorecorderhd;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.garvabex.secretvideorecorderhd.activities.MainActivity;


import unnamed.PreferencesUtils;

public abstract class NotificationUtils {

    private static final String SECRET_VOICE_RECORDER_CHANNEL_ID = "SECRET_VOICE_RECORDER_CHANNEL_ID";

    public static Notification createNotification(Context context, int rstSmallIcon, int recordingStatus,
                                                  String contentTitle, String contentText, String subText) {
        Notification notification;
        NotificationCompat.Builder mBuilder;
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;

        String channelId = createNotificationChannel(context);

        Intent viewIntent = new Intent(context, MainActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a context that is not an
        // activity. The MAIN action and LAUNCHER category match the launcher entry point.
        viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        viewIntent.setAction(Intent.ACTION_MAIN);
        viewIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // The extra carries key_click_stop: when it is on, tapping the notification offers to stop
        // recording and close the app. An unset preference gives false.
        boolean preventCloseApp = PreferencesUtils.getPreferences(context).getBoolean("key_click_stop", false);
        viewIntent.putExtra("prevent_closing_app", preventCloseApp);

        mBuilder = new NotificationCompat.Builder(context, channelId);
        mBuilder.setSmallIcon(rstSmallIcon);
        mBuilder.setContentTitle(contentTitle);
        mBuilder.setContentText(contentText);
        mBuilder.setSubText(subText);
        // On Android 12 (API S) and up a PendingIntent must state its mutability, so
        // FLAG_IMMUTABLE is added there. With request code 0 and FLAG_UPDATE_CURRENT, every call
        // reuses one PendingIntent and refreshes its extra.
        if (currentapiVersion >= Build.VERSION_CODES.S) {
            mBuilder.setContentIntent(PendingIntent.getActivities(context, 0, new Intent[]{viewIntent}, PendingIntent.FLAG_IMMUTABLE |
                    PendingIntent.FLAG_UPDATE_CURRENT));
        } else {
            mBuilder.setContentIntent(PendingIntent.getActivities(context, 0, new Intent[]{viewIntent}, PendingIntent.FLAG_UPDATE_CURRENT));
        }
        notification = mBuilder.build();

        return notification;
    }

    public static String createNotificationChannel(Context context) {
        String channelName = "Secret voice recorder channel";
        String channelDescription = "Secret voice recorder";
        int importance = NotificationManager.IMPORTANCE_LOW;

        // Creating a channel whose id already exists updates that channel instead of adding
        // another, so this can run for every notification. Low importance means the notification
        // makes no sound.
        NotificationChannel channel = new NotificationChannel(SECRET_VOICE_RECORDER_CHANNEL_ID, channelName, importance);
        channel.setDescription(channelDescription);
        channel.enableLights(true);
        channel.setLightColor(Color.RED);
        channel.enableVibration(false);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(channel);

        String channelId = SECRET_VOICE_RECORDER_CHANNEL_ID;
        return channelId;
    }
}
