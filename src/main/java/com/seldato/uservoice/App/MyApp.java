// The application: global context, screen size, the two background services, EventBus toasts and exit.
package com.seldato.uservoice.App;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.seldato.uservoice.R;
import com.seldato.uservoice.Service.ListenService;
import com.seldato.uservoice.Service.WakeUpService;
import com.tencent.bugly.Bugly;
import com.umeng.analytics.MobclickAgent;
import com.xiaoyi.intentsdklibrary.Bean.ToastBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class MyApp extends Application {
    /**
     * Set in onCreate, which Android runs before any activity or service, so getContext and
     * getInstance return null only before that point.
     */
    private static MyApp sInstance;
    /**
     * Display size in pixels at launch; these values are not updated on rotation.
     */
    public static int mWidth;
    public static int mHeight;
    /**
     * Activities alive between creation and destruction, kept so that exit can finish them.
     */
    private final List<Activity> mActivities = new ArrayList<>();

    public static Context getContext() {
        return sInstance;
    }

    public static MyApp getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, so anything started below can already call getContext.
        sInstance = this;
        // The camera and share paths hand file:// Uris to other apps; allow them.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        DisplayMetrics dm = getResources().getDisplayMetrics();
        mWidth = dm.widthPixels;
        mHeight = dm.heightPixels;
        // Tracks every activity in this process. The other callbacks are required by the interface
        // and do nothing.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Added on creation, so an activity is listed even before it is shown.
                mActivities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Removed on destruction, so the list does not keep finished activities.
                mActivities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
        // Crash reports and the update check (in debug mode Bugly logs its own failures rather than printing
        // their stack traces), and statistics, which need their context before MainActivity signs in.
        Bugly.init(this, getString(R.string.bugly_app_id), true);
        // Statistics use the key from resources and the channel "default"; BaseActivity's onResume
        // and onPause report into this session.
        MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(this, getString(R.string.umeng_appkey), "default"));
        // Registering the application object keeps onToast subscribed for the whole life of the
        // process.
        EventBus.getDefault().register(this);
        // Started on every process start; calling startService on a service that is already
        // running only delivers the intent again.
        startService(new Intent(this, ListenService.class));
        startService(new Intent(this, WakeUpService.class));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onToast(ToastBean bean) {
        // Runs on the main thread whatever thread posted the event, and uses the application
        // context, so toasts show even when no screen is open.
        Toast.makeText(this, bean.getMsg(), Toast.LENGTH_SHORT).show();
    }

    // Finishes every open screen, then ends the process.
    public void exit() {
        // finish can lead to onActivityDestroyed removing entries, so the loop runs over a copy to
        // avoid ConcurrentModificationException.
        for (Activity activity : new ArrayList<>(mActivities)) {
            activity.finish();
        }
        // Ends the process right after the finish calls are queued, so the activities may never
        // reach onDestroy. The services started in onCreate stop with the process.
        Process.killProcess(Process.myPid());
    }
}
