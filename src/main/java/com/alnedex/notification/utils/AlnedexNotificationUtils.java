/*
 * Builds and posts one ongoing, maximum-priority notification whose body is a RemoteViews layout
 * showing a text and an optional icon, and whose tap opens a given activity. The short overload
 * passes 0 for both layout and icon, which selects the bundled default layout and leaves the icon
 * view as the layout defines it. On Android O and later a high-importance channel is created
 * before the notification is built.
 */
package com.alnedex.notification.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.SpannableString;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.alnedex.notification.R;

public class AlnedexNotificationUtils {

    /**
     * Every call posts under this same id, so each new notification replaces the previous one
     * instead of stacking.
     */
    private static final int NOTI_ID = 958474;

    private static final String LOCK_NOTI_CHANNEL = "LOCK_NOTI_CHANNEL";
    private static final String LOCK_NOTI_CHANNEL_NAME = "LOCAK";

    public static void showNotification(Context context, String showContent, Class clazz, int smallIconRes) {
        showNotification(context, showContent, clazz, smallIconRes, 0, 0);
    }

    public static void showNotification(Context context, String showContent, Class clazz, int smallIconRes, int resId, int notiIcon) {

        // Any exception from here on, including one from notify, is caught and dropped, so the
        // caller gets no sign that nothing was shown.
        try {

            // With a fixed request code and FLAG_UPDATE_CURRENT, repeated calls reuse one
            // PendingIntent and update it rather than creating another.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 10, new Intent(context, clazz), PendingIntent.FLAG_UPDATE_CURRENT);

            RemoteViews customView = null;

            if (resId != 0) {
                customView = new RemoteViews(context.getPackageName(), resId);
            } else {
                customView = new RemoteViews(context.getPackageName(), R.layout.alnedex_noti_default);
            }

            SpannableString spannableString = new SpannableString(showContent);
            // A custom layout must contain a view with the id tv_content, and iv_icon as well when
            // an icon is given, because both are looked up by the bundled resource ids.
            customView.setTextViewText(R.id.tv_content, spannableString);
            if (notiIcon != 0) {
                customView.setImageViewResource(R.id.iv_icon, notiIcon);
            }
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            Notification notification = null;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel(LOCK_NOTI_CHANNEL, LOCK_NOTI_CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
                // Creating a channel whose id already exists does not make a second one, so this
                // can run on every call.
                notificationManager.createNotificationChannel(notificationChannel);
                notification = new NotificationCompat.Builder(context, LOCK_NOTI_CHANNEL)
                        .setCustomContentView(customView)
                        .setContentIntent(pendingIntent)
                        .setWhen(System.currentTimeMillis())
                        .setSmallIcon(smallIconRes)
                        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                        .setPriority(NotificationCompat.PRIORITY_MAX)
                        .setOngoing(true)
                        .build();
            } else {
                // Before O there are no channels, so the builder without a channel id is used;
                // every setting below matches the O branch.
                notification = new NotificationCompat.Builder(context)
                        .setCustomContentView(customView)
                        .setContentIntent(pendingIntent)
                        .setWhen(System.currentTimeMillis())
                        .setSmallIcon(smallIconRes)
                        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                        .setPriority(NotificationCompat.PRIORITY_MAX)
                        .setOngoing(true)
                        .build();
            }

            notificationManager.notify(NOTI_ID, notification);

        } catch (Exception e) {

        }
    }

}
