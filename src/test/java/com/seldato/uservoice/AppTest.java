/*
 * Base for the Robolectric tests. It holds the app Robolectric created, cast to MyApp, and offers
 * steps that start the services MyApp queued, launch MainActivity and wait for its seeding thread,
 * answer Acp permission prompts, tap bottom-menu items and drain the main looper. After each test
 * it clears EventBus's default bus, the NoteTextBeanSqlUtil instance, RecordSDK's recording flag
 * and AsService's instance, because static fields outlive a single test. Subclasses begin with
 * startServices or startMain, then call idle or waitFor so posted work has finished before they
 * assert.
 */
package com.seldato.uservoice;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.GridView;

import com.mylhyl.acp.AcpActivity;
import com.seldato.uservoice.Activity.MainActivity;
import com.seldato.uservoice.App.MyApp;
import com.xiaoyi.intentsdklibrary.Bean.NoteTextBeanSqlUtil;
import com.xiaoyi.intentsdklibrary.SDK.Action.AsService;
import com.xiaoyi.intentsdklibrary.SDK.Action.RecordSDK;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.Callable;

/** Shared host steps: the app as Android starts it, with the singletons reset after each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected final MyApp app = (MyApp) RuntimeEnvironment.getApplication();

    @After
    public void resetSingletons() throws Exception {
        // A null defaultInstance makes the next EventBus.getDefault() build a fresh bus, so no
        // subscriber registered in the last test receives events in the next one.
        setStatic(EventBus.class, "defaultInstance", null);
        setStatic(NoteTextBeanSqlUtil.class, "sInstance", null);
        RecordSDK.mIsRecord = false;
        AsService.sInstance = null;
    }

    /**
     * Reflection reaches private fields; name must be a static field declared on c itself, or
     * getDeclaredField throws.
     */
    protected static void setStatic(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Creates the services MyApp started, as the system would. */
    protected void startServices() throws Exception {
        Intent i;
        // getNextStartedService removes each intent it returns, so the loop ends once every queued
        // start has been created.
        while ((i = shadowOf(app).getNextStartedService()) != null) {
            ComponentName c = i.getComponent();
            @SuppressWarnings("unchecked")
            Class<? extends Service> s = (Class<? extends Service>) Class.forName(c.getClassName());
            // create() runs onCreate, then startCommand passes flags 0 and start id 1 to
            // onStartCommand.
            Robolectric.buildService(s, i).create().startCommand(0, 1);
        }
    }

    /** Launches the home screen from the launcher intent and waits for the first-run seeding. */
    protected MainActivity startMain() throws Exception {
        startServices();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() drives create, start and resume and makes the window visible, as a real launch
        // would.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        seeded();
        return main;
    }

    /** Waits for MainActivity's first-run seeding thread to end. */
    protected static void seeded() throws Exception {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // The seeding thread's class is nested in MainActivity, so its name starts with
            // MainActivity's. Each such thread is joined for up to 10 s, then idle runs whatever
            // it posted.
            if (t.getClass().getName().startsWith(MainActivity.class.getName())) t.join(10000);
        }
        idle();
    }

    /** Answers the permission request Acp started, granting or denying all it asks; returns what it asked. */
    protected String[] answerPermissions(boolean grant) {
        Activity a = Robolectric.buildActivity(AcpActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        // Clearing the queue keeps AcpActivity from being what a later getNextStartedActivity
        // returns.
        shadowOf(app).clearNextStartedActivities();
        int[] results = new int[r.requestedPermissions.length];
        // 0 is PERMISSION_GRANTED and -1 is PERMISSION_DENIED, one per requested permission.
        Arrays.fill(results, grant ? 0 : -1);
        // Granting in the shadow app makes later permission checks see the permissions as held.
        if (grant) shadowOf(app).grantPermissions(r.requestedPermissions);
        a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, results);
        idle();
        return r.requestedPermissions;
    }

    /** Taps item N of the bottom menu that EditDialogUtil.bottomMenuDialog shows. */
    protected static void pickMenu(int item) {
        ViewGroup content = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ((GridView) content.getChildAt(0)).performItemClick(null, item, item);
        idle();
    }

    protected static void idle() {
        // Runs every task already due on the paused main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void waitFor(Callable<Boolean> done) throws Exception {
        // Polls every 20 ms for at most 10 s and returns even if done never became true, so
        // callers must assert afterwards.
        long end = System.currentTimeMillis() + 10000;
        while (!done.call() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            idle();
        }
        idle();
    }
}
