/*
 * Drives the settings screen under Robolectric: each test builds a fresh SettingActivity through
 * open(), clicks its rows by view id, and checks the outcome in preferences, shadow toasts,
 * dialogs, started intents, posted notifications and the speech recognizer shadow. The helpers
 * click, answer and pickKey call idle() after each action, and the assertions that follow rely on
 * that. The ctl field keeps the controller of the latest open() so a test can run lifecycle steps
 * such as pause and resume on that same activity.
 */
package com.seldato.uservoice;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.provider.MediaStore;
import android.speech.SpeechRecognizer;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedDrawable;
import com.seldato.uservoice.Activity.PermissionActivity;
import com.seldato.uservoice.Activity.SettingActivity;
import com.seldato.uservoice.Activity.WebViewActivity;
import com.seldato.uservoice.Util.DataUtil;
import com.seldato.uservoice.Util.PhoneUtil;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;
import com.yhao.floatwindow.FloatUtil;
import com.yhao.floatwindow.SQL.NoticBean;
import com.yhao.floatwindow.SQL.NoticBeanSqlUtil;
import com.yideng168.voicelibrary.VoiceData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The settings screen. */
public class SettingTest extends AppTest {
    /**
     * Set by open(); avatar() uses it to pause and resume the screen it opened, and it is null
     * until open() runs.
     */
    private ActivityController<SettingActivity> ctl;

    private SettingActivity open() {
        // setup() takes the activity through create, start and resume with its views attached, so
        // rows can be clicked at once.
        ctl = Robolectric.buildActivity(SettingActivity.class).setup();
        return ctl.get();
    }

    /**
     * The id must exist in the current layout, or findViewById returns null and performClick
     * throws.
     */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Takes a button constant such as AlertDialog.BUTTON_NEGATIVE; it throws if the latest dialog
     * is not an AlertDialog or no dialog was shown.
     */
    private static void answer(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        idle();
    }

    private Intent next(Activity a) {
        // Each call consumes one started intent and gives null when none is left, which otherRows
        // uses to show the update row starts nothing.
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Counts stored NoticBean rows whose notic id is "6001"; noticVoice expects one while its
     * switch is on and none while off, so a duplicate entry would show as 2.
     */
    private int wakeRows() {
        int n = 0;
        for (NoticBean b : NoticBeanSqlUtil.getInstance().searchAll()) if ("6001".equals(b.getNoticID())) n++;
        return n;
    }

    // Nickname, id without "uservoice" (long press copies the full id), version.
    @Test
    public void profile() {
        SettingActivity a = open();
        String id = PhoneUtil.getIMEI(app);
        assertEquals(DataUtil.getNickName(app), text(a, R.id.id_nickname));
        // The shown id is the IMEI string with every "uservoice" removed, while the long press
        // below must copy the unmodified id.
        assertEquals(id.replace("uservoice", ""), text(a, R.id.id_userid));
        // performLongClick returns true only if a long-click listener consumed the event.
        assertTrue(a.findViewById(R.id.id_userid).performLongClick());
        assertEquals(id, ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        assertEquals(app.getString(R.string.cp), ShadowToast.getTextOfLatestToast());
        assertEquals(app.getString(R.string.now_version) + "1.0", text(a, R.id.id_version));
    }

    // Gallery, camera by permission, crop of the picked image, avatar shown on resume; cancel ignored.
    @Test
    public void avatar() throws Exception {
        SettingActivity a = open();
        click(a, R.id.img_user_logo);
        // Menu entry 0 must start ACTION_GET_CONTENT for result with request code 1001, the same
        // code fed back below to reach cropping.
        pickMenu(0);
        IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, r.intent.getAction());
        assertEquals(1001, r.requestCode);
        // With CAMERA denied, entry 1 leads to a permission request; refusing it must only toast
        // and start nothing for result.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        click(a, R.id.img_user_logo);
        pickMenu(1);
        answerPermissions(false);
        assertEquals("缺少必要权限", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        click(a, R.id.img_user_logo);
        pickMenu(1);
        r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, r.intent.getAction());
        assertEquals(1008, r.requestCode);
        // A cancelled result with null data must be ignored, so nothing is started.
        a.onActivityResult(1001, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        // A successful pick must launch UCropActivity with its output Uri at the per-device file
        // under AutoToolIMG, named by the IMEI plus "userImg.jpg".
        a.onActivityResult(1001, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        r = shadowOf(a).getNextStartedActivityForResult();
        File f = new File(Environment.getExternalStorageDirectory() + "/AutoToolIMG", PhoneUtil.getIMEI(a) + "userImg.jpg");
        assertEquals(UCropActivity.class.getName(), r.intent.getComponent().getClassName());
        assertEquals(Uri.fromFile(f), r.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI));
        // UCropActivity does not run here, so the output file is written directly: a 400×400 JPEG
        // at the path the crop intent names.
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Pausing and resuming lets onResume load the avatar from that file; the shown bitmap ends
        // up 200 px wide from the 400 px file.
        ctl.pause().resume();
        RoundedDrawable d = (RoundedDrawable) ((ImageView) a.findViewById(R.id.img_user_logo)).getDrawable();
        assertEquals(200, d.getSourceBitmap().getWidth());
    }

    // Wake-up switch by row and by switch: saved, and WakeUpService stops or restarts listening.
    @Test
    public void wakeUp() throws Exception {
        // The recognizer checks in the loop below depend on the services started here, before the
        // screen opens.
        startServices();
        SettingActivity a = open();
        SwitchCompat sw = (SwitchCompat) a.findViewById(R.id.id_wake_up_switch);
        assertTrue(sw.isChecked());
        boolean on = true;
        // Clicks row, switch, switch, row; each click must flip the state, starting from on, so it
        // runs off, on, off, on and both controls are covered in both directions.
        for (View v : new View[]{a.findViewById(R.id.id_wake_up_layout), sw, sw, a.findViewById(R.id.id_wake_up_layout)}) {
            SpeechRecognizer before = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
            v.performClick();
            idle();
            on = !on;
            SpeechRecognizer r = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
            assertEquals(on, sw.isChecked());
            assertEquals(on, VoiceData.getAutoWakeUp(app));
            // Turning on must create a new recognizer (the latest differs from the one before the
            // click); turning off must destroy the latest one without creating another.
            assertEquals(on, r != before);
            assertEquals(!on, shadowOf(r).isDestroyed());
        }
    }

    // Notification-voice switch by row and by switch: saved, its wake entry added or removed, and its
    // notification button shown (pressing it starts listening) or removed.
    @Test
    public void noticVoice() throws Exception {
        startServices();
        // The button press below is expected to create a new recognizer, and the microphone
        // permission is granted first for it.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        SettingActivity a = open();
        SwitchCompat sw = (SwitchCompat) a.findViewById(R.id.id_notic);
        assertFalse(sw.isChecked());
        boolean on = false;
        // Same row, switch, switch, row pattern as wakeUp, but starting from off, so the states
        // run on, off, on, off.
        for (View v : new View[]{a.findViewById(R.id.id_notic_layout), sw, sw, a.findViewById(R.id.id_notic_layout)}) {
            v.performClick();
            idle();
            on = !on;
            assertEquals(on, sw.isChecked());
            assertEquals(on, VoiceData.getTopNoticVoice(app));
            assertEquals(on ? 1 : 0, wakeRows());
            Notification.Action button = null;
            // Takes the first action of each posted notification that has actions; if several have
            // them, the last in the list wins.
            for (Notification n : shadowOf(nm).getAllNotifications()) if (n.actions != null) button = n.actions[0];
            // The button must carry this exact title while on and be absent while off.
            assertEquals(on ? "语音唤醒" : null, button == null ? null : button.title.toString());
            if (!on) continue;
            SpeechRecognizer before = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
            // Sending the button's PendingIntent must yield a new latest recognizer, which shows
            // listening was started again.
            button.actionIntent.send();
            idle();
            assertNotSame(before, ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        }
    }

    /**
     * Opens the key chooser from its row and clicks the button bt inside that dialog's own view
     * tree.
     */
    private void pickKey(SettingActivity a, int bt) {
        click(a, R.id.id_key_layout);
        ShadowDialog.getLatestDialog().findViewById(bt).performClick();
        idle();
    }

    // Each key saved and shown; the stop key marked and refused; "none" saves "".
    @Test
    public void wakeKey() {
        SettingActivity a = open();
        // Saves "homeKeyLongPress" as the stop key under float_util/stop_auto before any pick, so
        // id_bt01 below must be refused.
        app.getSharedPreferences("float_util", Context.MODE_PRIVATE).edit().putString("stop_auto", "homeKeyLongPress").commit();
        // Parallel arrays: button i must save keys[i] and show labels[i]; the labels do not follow
        // button order (bt02 shows v04), so keep all three aligned when editing.
        int[] bt = {R.id.id_bt02, R.id.id_bt03, R.id.id_bt04, R.id.id_bt05};
        String[] keys = {"backKeyLongPress", "recentKeyLongPress", "addVolumeLongPress", "cutDownVolumeLongPress"};
        int[] labels = {R.string.v04, R.string.v05, R.string.v01, R.string.v02};
        for (int i = 0; i < bt.length; i++) {
            pickKey(a, bt[i]);
            assertEquals(keys[i], FloatUtil.getVoice(a));
            assertEquals(app.getString(labels[i]), text(a, R.id.id_key_value));
        }
        // While the home key is the stop key, bt01 must only toast ki3, leaving the last saved
        // key, cutDownVolumeLongPress, in place.
        pickKey(a, R.id.id_bt01);
        assertEquals(app.getString(R.string.ki3), ShadowToast.getTextOfLatestToast());
        assertEquals("cutDownVolumeLongPress", FloatUtil.getVoice(a));
        app.getSharedPreferences("float_util", Context.MODE_PRIVATE).edit().remove("stop_auto").commit();
        // With stop_auto removed, bt01 is accepted and saves homeKeyLongPress, as checked further
        // down.
        pickKey(a, R.id.id_bt01);
        assertEquals(app.getString(R.string.v03), text(a, R.id.id_key_value));
        click(a, R.id.id_key_layout);
        // Now the dialog marks id_text05 as the stop key and refuses id_bt05, so the saved key
        // stays homeKeyLongPress.
        TextView mark = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.id_text05);
        assertEquals(View.VISIBLE, mark.getVisibility());
        assertEquals(app.getString(R.string.u_stop), mark.getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.id_bt05).performClick();
        assertEquals(app.getString(R.string.us07), ShadowToast.getTextOfLatestToast());
        assertEquals("homeKeyLongPress", FloatUtil.getVoice(a));
        // id_bt06 is the none choice: it saves an empty string and shows v06.
        pickKey(a, R.id.id_bt06);
        assertEquals("", FloatUtil.getVoice(a));
        assertEquals(app.getString(R.string.v06), text(a, R.id.id_key_value));
    }

    // Voice engine, feedback, share, update, agreement pages, permission page, exit after confirming.
    @Test
    public void otherRows() {
        SettingActivity a = open();
        click(a, R.id.id_bt_voice);
        assertEquals("com.android.settings.TTS_SETTINGS", next(a).getAction());
        // Feedback entry 0 only toasts until the package installed below is listed by the shadow
        // package manager; then it starts an intent whose data uses the mqqwpa scheme.
        click(a, R.id.id_bt_quetion);
        pickMenu(0);
        assertEquals("请安装QQ客户端", ShadowToast.getTextOfLatestToast());
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(app.getPackageManager()).installPackage(qq);
        click(a, R.id.id_bt_quetion);
        pickMenu(0);
        assertEquals("mqqwpa", next(a).getData().getScheme());
        click(a, R.id.id_bt_quetion);
        pickMenu(1);
        Intent mail = next(a);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        // Share must start a chooser wrapping an ACTION_SEND intent.
        click(a, R.id.id_bt_share);
        Intent share = next(a);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        click(a, R.id.id_bt_update);
        assertNull(next(a));
        // Each agreement row must open WebViewActivity with an asset url extra; building that
        // activity from the same intent checks it takes the title extra as its title and loads the
        // url in a WebView that is the first child of its content view.
        int[] pages = {R.id.id_server, R.id.id_private};
        String[] urls = {"file:///android_asset/server.html", "file:///android_asset/private.html"};
        for (int i = 0; i < 2; i++) {
            click(a, pages[i]);
            Intent page = next(a);
            assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(urls[i], page.getStringExtra("url"));
            WebViewActivity w = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
            assertEquals(page.getStringExtra("title"), w.getTitle().toString());
            WebView web = (WebView) ((ViewGroup) w.findViewById(android.R.id.content)).getChildAt(0);
            assertEquals(urls[i], shadowOf(web).getLastLoadedUrl());
        }
        click(a, R.id.id_permission);
        assertEquals(PermissionActivity.class.getName(), next(a).getComponent().getClassName());
        click(a, R.id.id_bt_exit);
        // Declining keeps the screen; confirming finishes it and kills its own process, which
        // ShadowProcess records instead of ending the test JVM.
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(a.isFinishing());
        click(a, R.id.id_bt_exit);
        answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(a.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
