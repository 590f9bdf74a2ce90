// Stand-in for the maker's notification library: runs a service in the foreground with a persistent notification,
// and shows the enabled NoticBean entries as the buttons of a second notification, reloaded on NoticChangeBean.
package com.xiaoyi.noticlibrary.SDK;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.seldato.uservoice.App.MyApp;
import com.seldato.uservoice.Bean.NoticChangeBean;
import com.yhao.floatwindow.SQL.NoticBean;
import com.yhao.floatwindow.SQL.NoticBeanSqlUtil;
import com.yideng168.voicelibrary.VoiceSDK;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

public class NoticSDK {
    private static final NoticSDK INSTANCE = new NoticSDK();
    private static final String CHANNEL = "front_service";
    private static final int BUTTONS_ID = 2093;
    private String mTitle;
    private int mIcon;

    public static NoticSDK getInstance() {
        return INSTANCE;
    }

    public void setFrontNoticByShow(Context context, int id, String title, String text, int icon, PendingIntent intent, Service service) {
        Notification notification = builder(context, title).setContentTitle(title).setContentText(text).setSmallIcon(icon)
                .setContentIntent(intent).setOngoing(true).build();
        service.startForeground(id, notification);
        mTitle = title;
        mIcon = icon;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        showButtons();
    }

    private static Notification.Builder builder(Context context, String name) {
        if (Build.VERSION.SDK_INT < 26) {
            return new Notification.Builder(context);
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.createNotificationChannel(new NotificationChannel(CHANNEL, name, NotificationManager.IMPORTANCE_LOW));
        return new Notification.Builder(context, CHANNEL);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoticChange(NoticChangeBean bean) {
        showButtons();
    }

    // One button for each enabled entry; the notification goes when there are none.
    private void showButtons() {
        Context context = MyApp.getContext();
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = null;
        for (NoticBean bean : NoticBeanSqlUtil.getInstance().searchAll()) {
            if (!bean.isEnable()) continue;
            if (builder == null) {
                builder = builder(context, mTitle).setContentTitle(mTitle).setSmallIcon(mIcon).setOngoing(true);
            }
            Intent press = new Intent(context, ButtonReceiver.class).putExtra("type", bean.getNoticType());
            builder.addAction(mIcon, bean.getNoticName(),
                    PendingIntent.getBroadcast(context, bean.getNoticNum(), press, PendingIntent.FLAG_UPDATE_CURRENT));
        }
        if (builder == null) {
            nm.cancel(BUTTONS_ID);
        } else {
            nm.notify(BUTTONS_ID, builder.build());
        }
    }

    // A pressed button: "wake" starts voice input once the microphone is allowed.
    public static class ButtonReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final Context app = context.getApplicationContext();
            if (!"wake".equals(intent.getStringExtra("type"))) return;
            Acp.getInstance(app).request(new AcpOptions.Builder().setPermissions(Manifest.permission.RECORD_AUDIO).build(), new AcpListener() {
                @Override
                public void onGranted() {
                    VoiceSDK.getInstance().startListen(app);
                }

                @Override
                public void onDenied(List<String> permissions) {
                    Toast.makeText(app, "缺少录音权限", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
