/*
 * Robolectric tests of voice-triggered action commands. A phrase is posted on the default EventBus
 * as a VoiceSDKMsg; the app looks up the command and runs its ActionBean steps through AsService,
 * which connect() enables and binds by hand. Commands and steps are read back through
 * AutoBeanSqlUtil and ActionBeanSqlUtil, and each saved command's backup file is compared byte for
 * byte with its JSON form. Step delays are checked by advancing the paused main looper's clock.
 * The record and edit screens are driven by child index in their view trees, so a change of layout
 * order breaks those indices.
 */
package com.seldato.uservoice;

import static android.accessibilityservice.AccessibilityService.*;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.view.accessibility.AccessibilityNodeInfo.ACTION_CLICK;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.seldato.uservoice.Activity.ActionActivity;
import com.seldato.uservoice.Activity.AutoListActivity;
import com.seldato.uservoice.Activity.MainActivity;
import com.seldato.uservoice.Activity.TalkActionActivity;
import com.seldato.uservoice.Util.AutoUtil;
import com.seldato.uservoice.Util.DataUtil;
import com.xiaoyi.intentsdklibrary.KeyClickBean;
import com.xiaoyi.intentsdklibrary.SDK.Action.AsService;
import com.xiaoyi.intentsdklibrary.SDK.Event.EvenSDK;
import com.yhao.floatwindow.SQL.ActionBean;
import com.yhao.floatwindow.SQL.ActionBeanSqlUtil;
import com.yhao.floatwindow.SQL.AutoBean;
import com.yhao.floatwindow.SQL.AutoBeanSqlUtil;
import com.yideng168.voicelibrary.VoiceSDKMsg;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

/** Issue 8: custom action commands run on the accessibility service, recording makes one, the screens edit them. */
public class CommandsTest extends AppTest {
    /**
     * A launcher activity that connect() registers so app-launch steps can resolve its package;
     * the recording test also clicks in this package as the other app.
     */
    private static final ComponentName WX = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
    private AsService as;

    /** The accessibility service, enabled and connected as the system does it. */
    private void connect() throws Exception {
        // Listing AsService in the enabled-services secure setting matches what the system writes
        // when the user turns the service on.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                new ComponentName(app, AsService.class).flattenToString());
        as = Robolectric.buildService(AsService.class).create().get();
        // onServiceConnected is not public, so it is invoked by reflection, as the system does
        // after binding.
        Method m = AsService.class.getDeclaredMethod("onServiceConnected");
        m.setAccessible(true);
        m.invoke(as);
        IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
        f.addCategory(Intent.CATEGORY_LAUNCHER);
        // The activity plus a MAIN/LAUNCHER filter lets the package manager return a launch intent
        // for its package.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(WX);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(WX, f);
    }

    private static void say(String text) {
        // idle then runs the main-thread subscribers, so the command has already started when say
        // returns.
        EventBus.getDefault().post(new VoiceSDKMsg(1, text));
        idle();
    }

    private static void seconds(double s) {
        // Moves the looper's clock forward and runs every task due in that span; seconds(1.5) runs
        // all tasks due within 1500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (s * 1000)));
    }

    private ComponentName started() {
        // Takes the oldest activity start from the queue and throws a NullPointerException if
        // nothing was started.
        return shadowOf(app).getNextStartedActivity().getComponent();
    }

    private static AccessibilityNodeInfo node(AccessibilityNodeInfo parent, String text, boolean clickable) {
        AccessibilityNodeInfo n = AccessibilityNodeInfo.obtain();
        n.setText(text);
        n.setClickable(clickable);
        shadowOf(parent).addChild(n);
        return n;
    }

    private static List<String> steps(String name) {
        AutoBean bean = AutoBeanSqlUtil.getInstance().searchByName(name);
        // Steps come back as "type:name" strings in stored order, and the assertions compare the
        // whole list.
        return ActionBeanSqlUtil.getInstance().searchByID(bean.getAutoID()).stream()
                .map(a -> a.getActionType() + ":" + a.getActionName()).collect(Collectors.toList());
    }

    /** The command's backup file, checked against the form TransformUtils.saveDb writes. */
    private static void assertBackup(String name) throws Exception {
        AutoBean bean = AutoBeanSqlUtil.getInstance().searchByName(name);
        File f = new File(Environment.getExternalStorageDirectory(), "XiaoBu/" + bean.getAutoID() + ".txt");
        // The file must equal exactly the AutoBean JSON, then "\r##", then the step-list JSON,
        // with nothing after it.
        assertEquals(new Gson().toJson(bean) + "\r##" + new Gson().toJson(ActionBeanSqlUtil.getInstance().searchByID(bean.getAutoID())),
                new String(Files.readAllBytes(f.toPath()), "UTF-8"));
    }

    private static <T extends Activity> T screen(Class<T> c, String flag, String name) {
        // Screens read the mode from the "flag" extra ("new" or "edit") and the command from
        // "autoName".
        return Robolectric.buildActivity(c, new Intent().putExtra("flag", flag).putExtra("autoName", name)).setup().get();
    }

    private static ViewGroup form(Activity a) {
        return (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static void clickOnItem(int item) {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        idle();
    }

    private static void confirm(String text) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        if (text != null) ((EditText) shadowOf(d).getView()).setText(text);
        d.getButton(BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test // 1: said commands run their steps after their delays; other types and disabled steps are skipped; the stop key ends a run
    public void runsCommands() throws Exception {
        // startMain runs first so the seeded commands, "手电筒闪烁" among them, exist.
        startMain();
        connect();
        CameraManager cm = app.getSystemService(CameraManager.class);
        CameraCharacteristics noFlash = ShadowCameraCharacteristics.newCameraCharacteristics();
        CameraCharacteristics flash = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(flash).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        // Of the two cameras only "1" has a flash unit, so the torch is read on camera 1.
        shadowOf(cm).addCamera("0", noFlash);
        shadowOf(cm).addCamera("1", flash);
        say("手电筒闪烁");
        StringBuilder torch = new StringBuilder();
        // One toggle step runs each second, so the torch reads on, off, on, off, on, off. After
        // the sixth step the run flag is cleared.
        for (int i = 0; i < 6; i++) {
            assertTrue(DataUtil.autoRunning);
            seconds(1);
            torch.append(shadowOf(cm).getTorchMode("1") ? "on " : "off ");
        }
        assertEquals("on off on off on off ", torch.toString());
        assertFalse(DataUtil.autoRunning);

        // Tree: root holds a clickable tab with a non-clickable "发现" label inside it, and a
        // clickable "朋友圈" node.
        AccessibilityNodeInfo root = AccessibilityNodeInfo.obtain(), tab = node(root, null, true), found = node(tab, "发现", false),
                moments = node(root, "朋友圈", true);
        shadowOf(as).setRootInActiveWindow(root);
        // Emptying the queue means started() sees only the launch this command causes.
        shadowOf(app).clearNextStartedActivities();
        say("打开微信朋友圈");
        seconds(1);
        assertEquals(WX, started());
        seconds(2);
        // A text match on a non-clickable node clicks its clickable parent, so the tab gets
        // ACTION_CLICK and "发现" gets none.
        assertEquals(asList(ACTION_CLICK), shadowOf(tab).getPerformedActions());
        assertTrue(shadowOf(found).getPerformedActions().isEmpty());
        assertEquals(asList(ACTION_CLICK), shadowOf(moments).getPerformedActions());

        ActionBean off = AutoUtil.step("key_home", "主页", null, null);
        off.setEnable(false);
        // The steps are a swipe, a disabled home and a back. Only GLOBAL_ACTION_BACK is recorded,
        // so the swipe added no global action and the disabled step was skipped.
        AutoUtil.save("混合", "click", "", asList(AutoUtil.step("key_swipe", "滑动", null, null), off, AutoUtil.step("key_back", "返回", null, null)));
        say("混合");
        seconds(3);
        assertEquals(asList(GLOBAL_ACTION_BACK), shadowOf(as).getGlobalActionsPerformed());

        say("手电筒闪烁");
        seconds(1.5);
        // The volume-down press comes at 1.5 s, while the torch is on. Without the stop, the step
        // at 3 s would turn the torch on again before the check at 3.5 s.
        EvenSDK.getInstance().dispatchKey(new KeyClickBean(KeyClickBean.KeyClickType.Volume_Down_Action_Down));
        seconds(2);
        assertFalse(DataUtil.autoRunning);
        assertFalse(shadowOf(cm).getTorchMode("1"));
    }

    @Test // 2: the record window records clicks with text in other apps; 停止录制 saves them, or says nothing was recorded
    public void recordsCommand() throws Exception {
        MainActivity main = startMain();
        connect();
        record(main, "看朋友圈");
        // A second start while recording is refused with the toast checked below.
        record(main, "again");
        assertEquals("已经中录制中", ShadowToast.getTextOfLatestToast());
        // Four clicks become exactly three steps: the click in this app adds none, the first click
        // in the other app becomes an app-launch step, and the two clicks with text become
        // click-text steps.
        click(app.getPackageName(), "小布");
        click(WX.getPackageName(), null);
        click(WX.getPackageName(), "发现");
        click(WX.getPackageName(), "朋友圈");
        stop();
        assertEquals("录制完成，已保存指令：看朋友圈", ShadowToast.getTextOfLatestToast());
        assertEquals(asList("key_app:com.tencent.mm", "key_click_text:点击：发现", "key_click_text:点击：朋友圈"), steps("看朋友圈"));
        assertBackup("看朋友圈");
        say("看朋友圈");
        seconds(1);
        assertEquals(WX, started());

        // Stopping with no recorded clicks saves nothing, so no command with that name exists
        // afterwards.
        record(main, "空");
        stop();
        assertEquals("没有录制到动作，未保存", ShadowToast.getTextOfLatestToast());
        assertNull(AutoBeanSqlUtil.getInstance().searchByName("空"));
    }

    private void record(MainActivity main, String name) {
        // Opens the bottom menu. Item 1 starts recording once a first dialog is confirmed and a
        // second one takes the name.
        main.findViewById(R.id.id_talk).performClick();
        idle();
        pickMenu(1);
        confirm(null);
        confirm(name);
    }

    private void click(String pack, String text) {
        AccessibilityEvent e = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_VIEW_CLICKED);
        e.setPackageName(pack);
        if (text != null) e.getText().add(text);
        as.onAccessibilityEvent(e);
    }

    private void stop() {
        // The record window's view is the last one added to the window manager, and a click on it
        // stops recording.
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(WindowManager.class))).getViews();
        views.get(views.size() - 1).performClick();
        idle();
    }

    @Test // 3: the editor adds steps of each type, refuses an empty name or no step, saves, runs, and edits replace the steps
    public void editsCommand() throws Exception {
        startServices();
        connect();
        ActionActivity a = screen(ActionActivity.class, "new", "关灯回家");
        // Form children by index: 0 is the name, 1 the step list, 2 the add-step button and 3
        // save.
        ViewGroup form = form(a), list = (ViewGroup) form.getChildAt(1);
        form.getChildAt(3).performClick();
        assertEquals("请先添加步骤！", ShadowToast.getTextOfLatestToast());
        // Menu items 0 to 6 add one step of each type. Item 0 then asks for an app, answered with
        // this app's label, and item 1 asks for the text to click.
        for (int i = 0; i < 7; i++) {
            form.getChildAt(2).performClick();
            clickOnItem(i);
            if (i == 0) clickOnItem(asList(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()).indexOf(app.getString(R.string.app_name)));
            if (i == 1) confirm("确定");
        }
        // Rows read "N. label", so the second step shows as "2. 点击：确定".
        assertEquals("2. 点击：确定", ((TextView) list.getChildAt(1)).getText().toString());
        ((EditText) form.getChildAt(0)).setText(" ");
        // A name of one space counts as empty, so nothing is stored.
        form.getChildAt(3).performClick();
        assertEquals("指令名称不能为空！", ShadowToast.getTextOfLatestToast());
        assertNull(AutoBeanSqlUtil.getInstance().searchByName("关灯回家"));
        ((EditText) form.getChildAt(0)).setText("关灯回家");
        form.getChildAt(3).performClick();
        // A valid save closes the editor and stores the seven steps in the order they were added,
        // with type "click" and a backup file.
        assertTrue(a.isFinishing());
        assertEquals(asList("key_app:" + app.getString(R.string.app_name), "key_click_text:点击：确定", "setting_led_on:打开闪光灯",
                "setting_led_off:关闭闪光灯", "key_back:返回", "key_home:主页", "key_recent:最近任务"), steps("关灯回家"));
        assertEquals("click", AutoBeanSqlUtil.getInstance().searchByName("关灯回家").getAutoType());
        assertBackup("关灯回家");
        shadowOf(app).clearNextStartedActivities();
        say("关灯回家");
        // Seven steps take seven seconds: the app step opens MainActivity, and the last three
        // perform back, home and recents.
        seconds(7);
        assertEquals(new ComponentName(app, MainActivity.class), started());
        assertEquals(asList(GLOBAL_ACTION_BACK, GLOBAL_ACTION_HOME, GLOBAL_ACTION_RECENTS), shadowOf(as).getGlobalActionsPerformed());

        form = form(screen(ActionActivity.class, "edit", "关灯回家"));
        assertEquals(7, ((ViewGroup) form.getChildAt(1)).getChildCount());
        form.getChildAt(2).performClick();
        clickOnItem(4);
        form.getChildAt(3).performClick();
        // Saving after one added step stores 8, not 7 + 8 = 15, so an edit replaces the stored
        // steps instead of appending to them.
        assertEquals(8, steps("关灯回家").size());
        assertEquals("key_back:返回", steps("关灯回家").get(7));
    }

    @Test // 4: a reply saved in the app is also written to its backup file
    public void backsUpCommands() throws Exception {
        // The reply screen takes its name from the extra; child 1 is the reply text and child 2
        // saves.
        ViewGroup form = form(screen(TalkActionActivity.class, "new", "早上好"));
        ((EditText) form.getChildAt(1)).setText("早上好，主人");
        form.getChildAt(2).performClick();
        assertBackup("早上好");
    }

    @Test // 5: a tap on a command opens its screen for editing; the list shows a change on return
    public void listOpensCommands() throws Exception {
        startMain();
        ActivityController<AutoListActivity> c = Robolectric.buildActivity(AutoListActivity.class).setup();
        ListView list = (ListView) ((ViewGroup) c.get().findViewById(android.R.id.content)).getChildAt(0);
        // Position 1 is the seeded command, which opens ActionActivity in edit mode with its name.
        list.performItemClick(null, 1, 1);
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(asList(ActionActivity.class.getName(), "edit", "手电筒闪烁"),
                asList(i.getComponent().getClassName(), i.getStringExtra("flag"), i.getStringExtra("autoName")));
        // Position 0 is the seeded greeting reply, which opens TalkActionActivity already filled
        // in.
        list.performItemClick(null, 0, 0);
        i = shadowOf(app).getNextStartedActivity();
        assertEquals(TalkActionActivity.class.getName(), i.getComponent().getClassName());
        ViewGroup form = form(Robolectric.buildActivity(TalkActionActivity.class, i).setup().get());
        assertEquals(asList("小布你好", true), asList(((EditText) form.getChildAt(0)).getText().toString(),
                ((EditText) form.getChildAt(1)).getText().toString().startsWith("主人，您好")));
        ((EditText) form.getChildAt(0)).setText("你好小布");
        form.getChildAt(2).performClick();
        // Pausing and resuming reloads the list, which then shows the renamed reply with its
        // "（回答）" suffix at position 3.
        c.pause().resume();
        list = (ListView) ((ViewGroup) c.get().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("你好小布（回答）", list.getItemAtPosition(3));
    }
}
