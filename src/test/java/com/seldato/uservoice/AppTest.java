package com.seldato.uservoice;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.seldato.uservoice.Activity.MainActivity;
import com.seldato.uservoice.App.MyApp;
import com.xiaoyi.intentsdklibrary.Bean.NoteTextBeanSqlUtil;
import com.yhao.floatwindow.SQL.VoiceSqlUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/** Shared host steps: the app as Android starts it, with the singletons reset after each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected final MyApp app = (MyApp) RuntimeEnvironment.getApplication();

    @After
    public void resetSingletons() throws Exception {
        setStatic(EventBus.class, "defaultInstance", null);
        setStatic(NoteTextBeanSqlUtil.class, "sInstance", null);
    }

    protected static void setStatic(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Creates the services MyApp started, as the system would. */
    protected void startServices() throws Exception {
        Intent i;
        while ((i = shadowOf(app).getNextStartedService()) != null) {
            ComponentName c = i.getComponent();
            @SuppressWarnings("unchecked")
            Class<? extends Service> s = (Class<? extends Service>) Class.forName(c.getClassName());
            Robolectric.buildService(s, i).create().startCommand(0, 1);
        }
    }

    /** Launches the home screen from the launcher intent and waits for the first-run seeding. */
    protected MainActivity startMain() throws Exception {
        startServices();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, launch).setup();
        waitFor(() -> VoiceSqlUtil.getInstance().searchAll().size() >= 2);
        return c.get();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            idle();
        }
        idle();
    }
}
