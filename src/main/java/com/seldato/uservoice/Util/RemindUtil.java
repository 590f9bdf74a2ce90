// Reminders: stored in SharedPreferences and alarmed through AlarmManager as a notification at their time.
package com.seldato.uservoice.Util;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class RemindUtil {
    private static final String PREFS = "RemindUtil";
    private static final String CHANNEL = "remind";

    public static class RemindBean {
        private int id;
        private long time;
        private String text;

        public int getId() {
            return id;
        }

        public long getTime() {
            return time;
        }

        public String getText() {
            return text;
        }
    }

    // remindText is "<epoch millis>#<text>".
    public static synchronized void Remind(Context context, String remindText) {
        // The text must contain '#' with a long before it, or parsing throws before anything is
        // stored or scheduled. Only the first '#' splits, so "5000#a#b" gives time 5000 and text
        // "a#b".
        int split = remindText.indexOf('#');
        RemindBean bean = new RemindBean();
        bean.time = Long.parseLong(remindText.substring(0, split).trim());
        bean.text = remindText.substring(split + 1);
        List<RemindBean> list = getAll(context);
        // The id is the list size plus one, so the first reminder gets 1 and the next 2; nothing
        // removes entries, so ids stay unique and in creation order.
        bean.id = list.size() + 1;
        list.add(bean);
        // The whole list is rewritten as JSON on every call; synchronized keeps two calls from
        // reading the same list and losing one addition.
        prefs(context).edit().putString("list", new Gson().toJson(list)).commit();

        Intent intent = new Intent(context, RemindReceiver.class);
        intent.putExtra("id", bean.id);
        intent.putExtra("text", bean.text);
        // Using the reminder id as request code keeps each PendingIntent distinct, so a new
        // reminder doesn't replace an earlier alarm. FLAG_IMMUTABLE is added only from API 23,
        // where it exists.
        PendingIntent pi = PendingIntent.getBroadcast(context, bean.id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0));
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP fires at a wall-clock time and wakes the device, and a time already past
        // fires at once; set() may be deferred by the system on newer Android.
        am.set(AlarmManager.RTC_WAKEUP, bean.time, pi);
    }

    // Every stored reminder, in the order they were made.
    public static List<RemindBean> getAll(Context context) {
        // A missing key falls back to "[]", so the first call returns an empty list, not null.
        return new Gson().fromJson(prefs(context).getString("list", "[]"), new TypeToken<ArrayList<RemindBean>>() {}.getType());
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Receives the alarm broadcast and shows the text carried in its extras; it must be declared
     * as a receiver for the explicit intent to reach it.
     */
    public static class RemindReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification.Builder builder;
            // Notification channels exist from API 26, and a notification posted there without one
            // is not shown. Creating the same channel id again adds no second channel.
            if (Build.VERSION.SDK_INT >= 26) {
                nm.createNotificationChannel(new NotificationChannel(CHANNEL, "提醒", NotificationManager.IMPORTANCE_HIGH));
                builder = new Notification.Builder(context, CHANNEL);
            } else {
                builder = new Notification.Builder(context);
            }
            builder.setSmallIcon(android.R.drawable.ic_popup_reminder)
                    .setContentTitle("小布提醒")
                    .setContentText(intent.getStringExtra("text"))
                    .setAutoCancel(true);
            // The 10000 offset gives reminder 3 notification id 10003, so each reminder has its
            // own notification; a missing id extra yields 10000.
            nm.notify(10000 + intent.getIntExtra("id", 0), builder.build());
        }
    }
}
