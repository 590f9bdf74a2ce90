// Stand-in for the maker's notification library: runs a service in the foreground with a persistent notification.
package com.xiaoyi.noticlibrary.SDK;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.os.Build;

public class NoticSDK {
    private static final NoticSDK INSTANCE = new NoticSDK();
    private static final String CHANNEL = "front_service";

    public static NoticSDK getInstance() {
        return INSTANCE;
    }

    public void setFrontNoticByShow(Context context, int id, String title, String text, int icon, PendingIntent intent, Service service) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.createNotificationChannel(new NotificationChannel(CHANNEL, title, NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        Notification notification = builder.setContentTitle(title).setContentText(text).setSmallIcon(icon)
                .setContentIntent(intent).setOngoing(true).build();
        service.startForeground(id, notification);
    }
}
